package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMSNSSystemType. */
public enum TIMSNSSystemType {
    TIM_SNS_SYSTEM_ADD_FRIEND, TIM_SNS_SYSTEM_DEL_FRIEND, TIM_SNS_SYSTEM_ADD_BLACKLIST, TIM_SNS_SYSTEM_DEL_BLACKLIST
}
