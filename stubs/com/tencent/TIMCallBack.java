package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMCallBack: the outcome of a call that returns nothing. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
