package com.mob.adsdk.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;
import com.mob.adsdk.action.AdSlotInfo;
import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.common.ResultCallback;
import com.mob.adsdk.config.AdConfigManager;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.utils.HttpResponse;
import com.mob.adsdk.utils.MobAdLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP work, off the main thread: the trackers of an advert (load, show, click and the
 * rest), with their macros replaced, the error log to the Mob ad server, and its requests.
 */
public final class AdLogUploader {
    /** The Mob ad server: the strategy of a slot (api mobad.strategy) and the error log (mobad.log). */
    public static final String SERVER_URL = "http://adapi.mob.example/service/rest";
    public static final Executor executor = Executors.newFixedThreadPool(2);

    public static String getAppKey() {
        return AdConfigManager.getInstance().getAppId();
    }

    /** This device's id at the Mob ad server, made once and kept. */
    public static synchronized String getDuid() {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("mob_adsdk", Context.MODE_PRIVATE);
        String duid = prefs.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            prefs.edit().putString("duid", duid).apply();
        }
        return duid;
    }

    /** The device's OAID, which only the phone makers' identity services give: none here. */
    public static String getOaid() {
        return "";
    }

    /** GETs url; the answer comes to the callback on the main thread. */
    public static void requestUrl(final String url, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = http(url, null);
                HandlerBridge.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code > 0) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /** The url with its macros: __CLICK_ID__, __CLICK_TYPE__ (0 page, 1 deep link, 2 download), __DURATION__, __TS__. */
    public static String replaceMacros(String url, AdSlotInfo.ClickInfo info, String clickType, int duration, String extra) {
        if (url == null) {
            return "";
        }
        return url.replace("__CLICK_ID__", info == null ? "" : info.clickId)
                .replace("__CLICK_TYPE__", clickType == null ? "" : clickType)
                .replace("__DURATION__", String.valueOf(duration))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    public static String buildEventUrl(String url, AdSlotInfo.ClickInfo info, String clickType, int duration, String extra) {
        return replaceMacros(url, info, clickType, duration, extra);
    }

    /** Calls each tracker URL. */
    public static void reportUrls(Context context, List<String> urls, AdSlotInfo.ClickInfo info, String clickType, int duration, String tag) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            final String target = replaceMacros(url, info, clickType, duration, tag);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    http(target, null);
                }
            });
        }
    }

    public static void uploadEvent(Context context, List<String> urls, AdSlotInfo.ClickInfo info, String clickType, int duration, String slotInfo) {
        reportUrls(context, urls, info, clickType, duration, slotInfo);
    }

    /** An advert is shown: its show trackers, and the count of shows. */
    public static void uploadExposure(Context context, List<String> urls, AdSlotInfo.ClickInfo info, Object extra, int duration, Map<String, Object> log) {
        FrequencyCounter.countImpression();
        reportUrls(context, urls, info, null, duration, null);
    }

    /** Sends the log of a failed load (errcode, errmsg and the request's fields) to the Mob ad server. */
    public static void uploadError(Map<String, Object> log, String slotId) {
        final StringBuilder form = new StringBuilder("api=mobad.log&mob_slot_id=").append(encode(slotId));
        for (Map.Entry<String, Object> entry : log.entrySet()) {
            form.append('&').append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                http(SERVER_URL, form.toString());
            }
        });
    }

    /** The log of a plug-in's load of one strategy entry: the ids that each of its reports carries. */
    public static HashMap<String, Object> createLogMap(AdRequest request) {
        HashMap<String, Object> log = new HashMap<>();
        log.put("appid", request.appId);
        log.put("slot_id", request.codeId);
        log.put("req_id", request.requestId);
        return log;
    }

    /** A plug-in asks its network for an advert. */
    public static void reportRequest(HashMap<String, Object> log) {
        MobAdLogger.d("request " + log);
    }

    /** Calls the trackers of a plug-in's load, show or click; the log goes to the debug log. */
    public static void report(HashMap<String, Object> log, List<String> trackers) {
        MobAdLogger.d("report " + log);
        reportUrls(null, trackers, null, null, 0, null);
    }

    /** Sends the creative of a network's shown advert (adx_id, contentType, creativeType, content) to the Mob ad server. */
    public static void uploadContent(Map<String, Object> content) {
        final StringBuilder form = new StringBuilder("api=mobad.content");
        for (Map.Entry<String, Object> entry : content.entrySet()) {
            form.append('&').append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                http(SERVER_URL, form.toString());
            }
        });
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GETs url, or POSTs the url-encoded form when there is one; code 0 when it fails. */
    public static HttpResponse http(String url, String form) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            response.code = connection.getResponseCode();
            response.success = response.code / 100 == 2;
            try (InputStream in = response.success ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                response.body = body.toString("UTF-8");
            }
        } catch (Exception e) {
            MobAdLogger.e("request failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
