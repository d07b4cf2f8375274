package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMValueCallBack: the outcome of a call that returns a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
