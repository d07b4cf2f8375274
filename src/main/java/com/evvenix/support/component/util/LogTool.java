/*
 * Gates android.util.Log output behind the static switch V, which starts false, so nothing is
 * logged until some code sets it true. Each call first swaps a null or empty message for TEST_TAG,
 * so Log never gets null text. The one-argument variants log under TAG by delegating to the
 * two-argument ones, whose TAG parameter shadows the field.
 */
package com.evvenix.support.component.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class LogTool {
    public static boolean V = false;
    public static final String TAG = "LOG";

    public static final String TEST_TAG = "";

    public static void i(String msg) {
        final String text = checkNull(msg);
        if (V) {
            i(TAG, text);
        }
    }

    @NonNull
    private static String checkNull(String msg) {
        String text = msg;
        if (TextUtils.isEmpty(msg)) {
            text = TEST_TAG;
        }
        return text;
    }

    public static void i(String TAG, String msg) {
        final String text = checkNull(msg);
        if (V) {
            Log.i(TAG, text);
        }
    }

    public static void d(String msg) {
        final String text = checkNull(msg);
        if (V) {
            d(TAG, text);
        }
    }

    public static void d(String TAG, String msg) {
        final String text = checkNull(msg);
        if (V) {
            Log.d(TAG, text);
        }
    }

    public static void e(String msg) {
        final String text = checkNull(msg);

        if (V) {
            e(TAG, text);
        }
    }

    public static void e(String TAG, String msg) {
        final String text = checkNull(msg);
        if (V) {
            Log.e(TAG, text);

        }
    }
}
