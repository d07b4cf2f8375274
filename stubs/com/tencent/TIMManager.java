package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM's (old TIM API) TIMManager, whose service no registry serves. It does
 * no network work: an account signs in with a sig, the conversations are kept in the process, and
 * a peer's message that reaches this device (deliver) goes into its conversation and to the
 * message listeners. Callbacks come on the main thread, as the SDK's do.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private volatile String loginUser;
    private long lastMsgId;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    synchronized String nextMsgId() {
        return String.valueOf(++lastMsgId);
    }

    /** The identifier of the signed-in account; null when none is. */
    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return new ArrayList<>(conversations.values()).get((int) index);
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** Signs the account in when it has an identifier and a sig. */
    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack callBack) {
        post(new Runnable() {
            public void run() {
                if (user.getIdentifier() == null || user.getIdentifier().isEmpty() || userSig == null || userSig.isEmpty()) {
                    callBack.onError(70001, "invalid user or sig");
                } else {
                    loginUser = user.getIdentifier();
                    callBack.onSuccess();
                }
            }
        });
    }

    public void logout() {
        loginUser = null;
    }

    /** A message from peer reaches this device: it is filed unread and handed to the listeners. */
    public void deliver(String peer, TIMMessage msg) {
        getConversation(TIMConversationType.C2C, peer).receive(msg);
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        final List<TIMMessageListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        post(new Runnable() {
            public void run() {
                for (TIMMessageListener listener : current) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    /** The account signed in on another device: this one is signed out and told so. */
    public void forceOffline() {
        loginUser = null;
        if (userStatusListener != null) {
            userStatusListener.onForceOffline();
        }
    }
}
