package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMSNSSystemElem: a friend or black-list change. */
public class TIMSNSSystemElem extends TIMElem {
    private final TIMSNSSystemType subType;

    public TIMSNSSystemElem(TIMSNSSystemType subType) {
        this.subType = subType;
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}
