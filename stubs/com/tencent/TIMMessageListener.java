package com.tencent;

import java.util.List;

/** Stand-in for Tencent IM's (old TIM API) TIMMessageListener: messages that reach this device. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
