package com.evvenix.crash;

import android.util.Log;

/**
 * Writes the step logs that go with a crash report to the device log, by kind.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(LogType type, String message) {
        Log.i(TAG, type + ": " + message);
    }
}
