package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMUserStatusListener: the account signed in elsewhere. */
public interface TIMUserStatusListener {
    void onForceOffline();
}
