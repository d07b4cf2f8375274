package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which reads the channel name
 * that Walle writes into the APK's signing block. No registry serves Walle, and this build writes
 * no channel, so there is none to read: null.
 */
public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
