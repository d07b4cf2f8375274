/*
 * Holds one chat row: the IM message, the single element the row shows, and the side, time,
 * conversation type, sender and status set by whoever builds the row. There is no logic here, and
 * conversationType and sender have setters only, so nothing in this class reads them back.
 */
package com.evvenix.module.sns.tim.common;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * One row of the chat: one part of an IM message, with the message's side, time (seconds),
 * conversation type, sender and status.
 */
public class ChatMessage {
    private TIMMessage message;
    private TIMElem elem;
    private boolean self;
    private long timestamp;
    private TIMConversationType conversationType;
    private String sender;
    private TIMMessageStatus status;

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getTimMessage() {
        return message;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * Seconds, the unit that TimeUtils.needsTimeDivider compares.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setConversationType(TIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }
}
