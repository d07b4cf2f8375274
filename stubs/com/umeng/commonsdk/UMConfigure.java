package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stands in for UMeng's SDK set-up, which is not available here: it only remembers that the
 * SDK was started.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sInitialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
