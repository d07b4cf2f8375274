/*
 * Thin static wrappers for starting and finishing screens. Most forward to IntentUtil; the
 * overloads differ only in whether extras or a request code are passed. Only next with a request
 * code and finishActivity call the Activity directly, and each of those skips a null argument
 * itself.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moving between screens: forward (next, startActivity...) and back (goBack, finishActivity).
 * The by-name forms do nothing if the named screen is not in the app.
 */
public class ActivityUtils {

    public static void next(Activity activity, Intent intent) {
        IntentUtil.startActivity(activity, intent);
    }

    public static void next(Activity activity, Intent intent, int requestCode) {
        // A null activity or intent starts nothing, without an error.
        if (activity != null && intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void next(Activity activity, Class<?> cls) {
        IntentUtil.startActivity(activity, cls, null);
    }

    public static void next(Activity activity, Class<?> cls, Bundle extras) {
        IntentUtil.startActivity(activity, cls, extras);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        IntentUtil.startActivity(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        IntentUtil.startActivity(activity, cls, extras);
    }

    public static void startActivity(Activity activity, String className, Bundle extras) {
        IntentUtil.startActivityByClassName(activity, className, extras);
    }

    public static void startActivityWithBundle(Activity activity, Class<?> cls, Bundle extras) {
        IntentUtil.startActivity(activity, cls, extras);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        IntentUtil.startActivityForResult(activity, cls, null, requestCode);
    }

    public static void startActivityForResultByName(Activity activity, String className, Bundle extras, int requestCode) {
        // The name is resolved to a class first. When findClass returns null, nothing is started
        // and the caller gets no result callback.
        Class<?> cls = IntentUtil.findClass(className);
        if (cls != null) {
            IntentUtil.startActivityForResult(activity, cls, extras, requestCode);
        }
    }

    /**
     * Works exactly like finishActivity.
     */
    public static void goBack(Activity activity) {
        finishActivity(activity);
    }

    public static void finishActivity(Activity activity) {
        // A null activity is ignored.
        if (activity != null) {
            activity.finish();
        }
    }
}
