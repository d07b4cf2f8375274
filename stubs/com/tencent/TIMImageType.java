package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMImageType. */
public enum TIMImageType {
    Original, Thumb, Large
}
