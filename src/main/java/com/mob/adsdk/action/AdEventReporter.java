package com.mob.adsdk.action;

import android.content.Context;

import com.mob.adsdk.msad.TouchRecorder;
import com.mob.adsdk.report.AdLogUploader;

import java.util.List;

/** The trackers of a video advert's events, with the time played (__DURATION__, ms). */
public final class AdEventReporter {

    public static void reportEvent(Context context, List<String> urls, AdSlotInfo.ClickInfo info, long duration) {
        AdLogUploader.reportUrls(context, urls, info, null, (int) duration, null);
    }

    public static void report(Context context, List<String> urls, TouchRecorder touch, long duration) {
        AdLogUploader.reportUrls(context, urls, null, null, (int) duration, null);
    }
}
