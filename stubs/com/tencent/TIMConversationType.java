package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMConversationType. */
public enum TIMConversationType {
    C2C
}
