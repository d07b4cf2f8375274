package com.evvenix.support.component.volley.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;

import java.util.HashMap;

/**
 * Keeps the offset between the server's clock and the device's, so requests carry the server's
 * time. The offset is kept in preferences for the next start.
 */
public class CheckClockManager {
    private static final String TAG = "CheckClockManager";
    private static final String PREFS_NAME = "check_clock";
    private static final String KEY_OFFSET = "offset_seconds";

    /** Server time minus device time, in seconds. */
    private static volatile long sOffsetSeconds;

    private final Context mContext;

    public CheckClockManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /** Device time corrected by the offset, in epoch seconds. */
    public static long getRightTime() {
        return System.currentTimeMillis() / 1000 + sOffsetSeconds;
    }

    /** Restores the offset measured last time, until checkClock gets a fresh one. */
    public void init() {
        sOffsetSeconds = prefs().getLong(KEY_OFFSET, 0);
    }

    /** Asks the server for its time; a failed or malformed reply keeps the current offset. */
    public void checkClock() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "system.time");
        final long sentAt = System.currentTimeMillis();
        GameApiClient.post(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = JSON.parseObject(response);
                    if (!"200".equals(reply.getString("code"))) {
                        return;
                    }
                    long serverTime = reply.getJSONObject("data").getLongValue("time");
                    // The server read its clock about halfway through the round trip.
                    long deviceTime = (sentAt + System.currentTimeMillis()) / 2 / 1000;
                    sOffsetSeconds = serverTime - deviceTime;
                    prefs().edit().putLong(KEY_OFFSET, sOffsetSeconds).apply();
                } catch (Exception e) {
                    LogTool.e(TAG, "bad system.time reply: " + e.getMessage());
                }
            }

            @Override
            public void onStart() {
            }
        }, null);
    }

    public void cancel() {
        GameApiClient.cancelPost(TAG);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
