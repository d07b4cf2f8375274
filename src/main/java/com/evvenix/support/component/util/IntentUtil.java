package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Starts screens: by class, by class name (screens of the larger app may be absent), for a
 * result, or with a shared-element transition.
 */
public class IntentUtil {

    public static void startActivity(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        if (activity != null) {
            activity.startActivity(intent(activity, cls, extras));
        }
    }

    /** Does nothing if the class is not in the app. */
    public static void startActivityByClassName(Activity activity, String className, Bundle extras) {
        Class<?> cls = findClass(className);
        if (cls != null) {
            startActivity(activity, cls, extras);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent(activity, cls, extras), requestCode);
        }
    }

    /** Starts the screen with the view as the shared element named transitionName. */
    public static void startWithTransition(Activity activity, Intent intent, View view, String transitionName) {
        if (activity == null || intent == null) {
            return;
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /** The class of that name, or null if the app has none. */
    static Class<?> findClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static Intent intent(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
