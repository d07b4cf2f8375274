package com.mob.adsdk.report;

import com.mob.adsdk.model.AdRequest;

import java.util.HashMap;
import java.util.List;

/** A plug-in's log of one strategy entry and its trackers (the splash and reward plug-ins' names for AdLogUploader's). */
public final class ReportHelper {
    public static HashMap<String, Object> createLogMap(AdRequest request) {
        return AdLogUploader.createLogMap(request);
    }

    public static void reportLoad(HashMap<String, Object> logMap) {
        AdLogUploader.reportRequest(logMap);
    }

    public static void report(HashMap<String, Object> logMap, List<String> trackers) {
        AdLogUploader.report(logMap, trackers);
    }
}
