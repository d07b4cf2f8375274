package com.evvenix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.ui.BaseApplication;

/**
 * The app's general key-value store (SharedPreferences), reached without a Context through
 * BaseApplication.mContext.
 */
public class SharePreferenceManager {
    private static final String PREF_NAME = "evvenix_share_data";

    private static SharedPreferences getPreferences() {
        return BaseApplication.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLongData(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    /** The stored text, or null if none is stored. */
    public static String getStringData(String key) {
        return getPreferences().getString(key, null);
    }
}
