package com.evvenix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags that are set once and then kept: whether the user accepted the user agreement and
 * privacy policy.
 */
public class OnceTimePreference {
    private static final String PREF_NAME = "once_time_preference";
    private static final String KEY_ACCEPTED_AGREEMENT = "accepted_agreement";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAcceptedAgreement(Context context) {
        return getPreferences(context).getBoolean(KEY_ACCEPTED_AGREEMENT, false);
    }

    public static void setAcceptAgreement(Context context, boolean accepted) {
        getPreferences(context).edit().putBoolean(KEY_ACCEPTED_AGREEMENT, accepted).apply();
    }
}
