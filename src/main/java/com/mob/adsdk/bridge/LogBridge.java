/*
 * A single shared instance writes the SDK's messages to Android's log under one tag: errors at
 * error level, and d at debug level.
 */
package com.mob.adsdk.bridge;

import android.util.Log;

/** Where the SDK's log goes: the system log, tag "MobAd". */
public final class LogBridge {
    private static final LogBridge INSTANCE = new LogBridge();
    private static final String TAG = "MobAd";

    public static LogBridge getInstance() {
        return INSTANCE;
    }

    public void crash(Throwable t) {
        Log.e(TAG, "crash", t);
    }

    public void e(Throwable t) {
        // The message is the throwable's toString, or "null" when t is null.
        Log.e(TAG, String.valueOf(t), t);
    }

    public void e(String message) {
        Log.e(TAG, message);
    }

    public void d(String message) {
        Log.d(TAG, message);
    }
}
