/*
 * Reads and writes each chat setting under its own key in the private "im_settings" preferences
 * file, through paired getters and setters. Each getter passes its default for a key that was
 * never written, so a fresh install reports true for every flag and 0 for the sync mode. Setters
 * use apply, so the write reaches disk in the background while later reads see the new value at
 * once.
 */
package com.evvenix.module.sns.tim.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings, kept across runs: new-message notices, their sound and vibration, the sync
 * mode and whether history is kept. All are on (mode 0) until changed.
 */
public class IMSettings {
    private final SharedPreferences preferences;

    public IMSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("im_settings", Context.MODE_PRIVATE);
    }

    public boolean isNotifyEnabled() {
        return preferences.getBoolean("notify", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        preferences.edit().putBoolean("notify", enabled).apply();
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("sound", enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean("vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        preferences.edit().putBoolean("vibrate", enabled).apply();
    }

    public int getSyncMode() {
        return preferences.getInt("sync_mode", 0);
    }

    public void setSyncMode(int mode) {
        preferences.edit().putInt("sync_mode", mode).apply();
    }

    public boolean isHistoryEnabled() {
        return preferences.getBoolean("history", true);
    }

    public void setHistoryEnabled(boolean enabled) {
        preferences.edit().putBoolean("history", enabled).apply();
    }
}
