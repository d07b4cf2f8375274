package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMElemType. */
public enum TIMElemType {
    Text, Image, Sound, SNSTips, GroupTips, Custom
}
