package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMMessageStatus. */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
