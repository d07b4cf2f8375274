package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM's (old TIM API) TIMConversation: the messages with one peer, kept in the
 * process, oldest first, with the peer's unread ones counted. Sending needs a signed-in account;
 * without one the message is kept as failed, to be sent again.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized long getUnreadMessageNum() {
        long count = 0;
        for (TIMMessage msg : messages) {
            if (!msg.isRead()) {
                count++;
            }
        }
        return count;
    }

    /** Up to count messages older than last (null: the newest ones), newest first. */
    public synchronized void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        final List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        TIMManager.post(new Runnable() {
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    public synchronized void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (msg.getMsgId() == null) {
            msg.store(this, TIMManager.getInstance().nextMsgId(), self, true);
            messages.add(msg);
        }
        if (self == null) {
            msg.setStatus(TIMMessageStatus.SendFail);
            TIMManager.post(new Runnable() {
                public void run() {
                    callBack.onError(6014, "not signed in to IM");
                }
            });
            return;
        }
        msg.setStatus(TIMMessageStatus.Sending);
        TIMManager.post(new Runnable() {
            public void run() {
                msg.storeMedia();
                msg.setStatus(TIMMessageStatus.SendSucc);
                callBack.onSuccess(msg);
            }
        });
    }

    /** Marks every message read. */
    public void setReadMessage() {
        setReadMessage(null);
    }

    /** Marks read the messages up to and with msg (null: all). */
    public synchronized void setReadMessage(TIMMessage msg) {
        int end = msg == null ? messages.size() - 1 : messages.indexOf(msg);
        for (int i = 0; i <= end; i++) {
            messages.get(i).read = true;
        }
    }

    /** Files a message from the peer, unread. */
    synchronized void receive(TIMMessage msg) {
        msg.store(this, TIMManager.getInstance().nextMsgId(), peer, false);
        msg.storeMedia();
        msg.setStatus(TIMMessageStatus.SendSucc);
        messages.add(msg);
    }
}
