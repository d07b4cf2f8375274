/*
 * Static pass-throughs: initUMengSdk starts the SDK, and the rest forward page resume, page pause
 * and events, with or without a label, to MobclickAgent.
 */
package com.evvenix;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's one door to UMeng statistics: starts the SDK once and reports page sessions and
 * events.
 */
public class UMengAgent {

    public static void initUMengSdk(Activity activity) {
        // isInit guards repeat calls, so any activity may call this; the application context is
        // passed so the SDK keeps no activity.
        if (!UMConfigure.isInit()) {
            UMConfigure.init(activity.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
