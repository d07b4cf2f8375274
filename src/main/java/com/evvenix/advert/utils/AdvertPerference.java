package com.evvenix.advert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.ui.BaseApplication;

import java.util.Map;

/**
 * The advert config from the ad server (adv_info), kept with its version: each key's value as
 * text, a JSON value as its JSON text.
 */
public class AdvertPerference {
    private static final String PREFS_NAME = "advert_config";
    private static final String KEY_VERSION = "advert_config_version";

    private static SharedPreferences getPreferences() {
        return BaseApplication.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The key's value, "" when the config has none. */
    public static String getAdvertConfig(String key) {
        return getPreferences().getString(key, "");
    }

    /** Replaces the stored config; with none (the stored version is current) it is kept. */
    public static void saveAdertConfig(JSONObject advInfo, String version) {
        if (advInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit().clear();
        for (Map.Entry<String, Object> entry : advInfo.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.putString(KEY_VERSION, version).apply();
    }

    public static String getConfigVersion() {
        return getPreferences().getString(KEY_VERSION, "");
    }
}
