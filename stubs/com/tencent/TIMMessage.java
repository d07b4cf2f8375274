package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM's (old TIM API) TIMMessage: its parts, and once sent or received its id,
 * conversation, sender, time (seconds), status and read flag.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String msgId;
    private TIMConversation conversation;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private boolean self = true;
    private String sender;
    private long timestamp;
    boolean read;

    /** 0 when the part is added; 1 for a missing part. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** A message of one's own counts as read. */
    public boolean isRead() {
        return self || read;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    /** Files the message in its conversation: id, sender, side and time. */
    void store(TIMConversation conversation, String msgId, String sender, boolean self) {
        this.conversation = conversation;
        this.msgId = msgId;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /** Gives its media their ids, once it is sent or received. */
    void storeMedia() {
        for (int i = 0; i < elems.size(); i++) {
            TIMElem elem = elems.get(i);
            if (elem instanceof TIMImageElem) {
                ((TIMImageElem) elem).store(msgId + "_" + i);
            } else if (elem instanceof TIMSoundElem) {
                ((TIMSoundElem) elem).store(msgId + "_" + i);
            }
        }
    }
}
