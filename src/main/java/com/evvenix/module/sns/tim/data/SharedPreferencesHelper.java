package com.evvenix.module.sns.tim.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs (such as the map's first-run guides), in one preferences file.
 * A flag is kept as a boolean, anything else as its text.
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "evvenix_shared_data";
    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Binds the helper to the application of the context. */
    public static synchronized void init(Context context) {
        instance = new SharedPreferencesHelper(context);
    }

    /** Null until init has run. */
    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    public void saveData(String key, Object data) {
        SharedPreferences.Editor editor = preferences.edit();
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else {
            editor.putString(key, data == null ? null : data.toString());
        }
        editor.apply();
    }

    public Object getData(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        }
        return preferences.getString(key, defValue == null ? null : defValue.toString());
    }
}
