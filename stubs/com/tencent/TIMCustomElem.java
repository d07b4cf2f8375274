package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMCustomElem: the app's own bytes, carried along. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
