package com.evvenix.module.sns.tim.data;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app keeps of the IM account after a sign-in: each conversation's peer with its unread
 * count. Contacts, the black list and friend requests come from the IM friendship service, which
 * nothing in this app reads, so their syncs keep nothing.
 */
public class IMDataManager {
    private static final IMDataManager INSTANCE = new IMDataManager();
    private final Map<String, Long> unreadByPeer = new LinkedHashMap<>();

    public static IMDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearCache() {
        unreadByPeer.clear();
    }

    /** Takes the conversations and their unread counts from the IM service. */
    public synchronized void syncConversations() {
        TIMManager manager = TIMManager.getInstance();
        for (long i = 0; i < manager.getConversationCount(); i++) {
            TIMConversation conversation = manager.getConversationByIndex(i);
            unreadByPeer.put(conversation.getPeer(), conversation.getUnreadMessageNum());
        }
    }

    public void syncContacts() {
    }

    public void syncBlacklist() {
    }

    public void syncFriendRequests() {
    }
}
