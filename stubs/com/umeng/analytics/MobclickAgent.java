package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stands in for UMeng's analytics agent, which is not available here. It counts the pages and
 * events that the app reports in this process and sends nothing anywhere.
 */
public class MobclickAgent {

    private static int sResumedPages;
    private static int sEvents;

    public static void onResume(Context context) {
        sResumedPages++;
    }

    public static void onPause(Context context) {
        sResumedPages = Math.max(0, sResumedPages - 1);
    }

    public static void onEvent(Context context, String eventId) {
        sEvents++;
    }

    public static void onEvent(Context context, String eventId, String label) {
        sEvents++;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        sEvents++;
    }
}
