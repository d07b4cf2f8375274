/*
 * Writes debug and info lines to Android's log, but only while LogTool.V is true.
 */
package com.evvenix.support.component.util;

import android.util.Log;

/**
 * Debug logging, on only while LogTool.V is on.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (LogTool.V) {
            // String.valueOf passes a null message on as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogTool.V) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
