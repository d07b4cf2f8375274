package com.huawei.android.pushagent.api;

import android.content.Context;

/**
 * Stand-in for Huawei's push agent, which no registry serves. It notes the token request and
 * whether normal messages are received; no token arrives here, as the app has no token receiver.
 */
public class PushManager {
    private static boolean tokenRequested;
    private static boolean normalMessages;

    public static void requestToken(Context context) {
        tokenRequested = true;
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        normalMessages = enable;
    }
}
