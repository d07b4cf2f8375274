package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMElem: one part of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
