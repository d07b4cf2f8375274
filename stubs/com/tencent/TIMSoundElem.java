package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMSoundElem: a voice clip with its length in seconds. */
public class TIMSoundElem extends TIMElem {
    private byte[] data = new byte[0];
    private long duration;
    private String uuid;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** The clip's id, given when its message is sent or received. */
    public String getUuid() {
        return uuid;
    }

    void store(String uuid) {
        if (this.uuid == null) {
            this.uuid = uuid;
        }
    }

    /** Hands over the clip's bytes, as a download from the IM cloud would. */
    public void getSound(final TIMValueCallBack<byte[]> callBack) {
        TIMManager.post(new Runnable() {
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
