package com.mob.pushsdk;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MobPush, Mob's push service: it keeps the alias the app binds to this device and
 * the app's receivers, and hands them what reaches it (alias results, custom messages) until the
 * push is stopped. It does no network work.
 */
public class MobPush {
    private static final int ALIAS_SET = 1;
    private static final int ALIAS_DELETED = 2;
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static String alias;
    private static boolean stopped;

    public static void setAlias(String newAlias) {
        alias = newAlias;
        for (MobPushReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onAliasCallback(MobSDK.getContext(), alias, ALIAS_SET, 0);
        }
    }

    public static void deleteAlias() {
        String old = alias;
        alias = null;
        for (MobPushReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onAliasCallback(MobSDK.getContext(), old, ALIAS_DELETED, 0);
        }
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        stopped = false;
        receivers.add(receiver);
    }

    public static void stopPush() {
        stopped = true;
    }

    /**
     * A custom message that arrived for this device: handed to each receiver, unless the push is
     * stopped or the user's privacy grant is missing.
     */
    public static void deliver(MobPushCustomMessage message) {
        if (stopped || !MobSDK.isPolicyGranted()) {
            return;
        }
        for (MobPushReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onCustomMessageReceive(MobSDK.getContext(), message);
        }
    }
}
