/*
 * Registers one set of application-wide lifecycle callbacks that pass every activity's events, not
 * only those of the registering activity, to the tracker. The activity given to register only
 * supplies the Application. The helper keeps only its latest callbacks, so unregister removes only
 * those.
 */
package com.mob.adsdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Hands the app's activity lifecycle events to an ADTracker until it is unregistered. */
public final class LifecycleHelper {
    private Application application;
    private Application.ActivityLifecycleCallbacks callbacks;

    public void register(Activity activity, final ADTracker tracker) {
        application = activity.getApplication();
        // Each callback passes on the activity of the event, which may differ from the one given
        // to register.
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                tracker.onCreated(a, state);
            }

            @Override
            public void onActivityStarted(Activity a) {
                tracker.onStarted(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                tracker.onResumed(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                tracker.onPaused(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
                tracker.onStopped(a);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
                tracker.onSaveInstanceState(a, state);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                tracker.onDestroyed(a);
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The tracker argument is unused; the stored callbacks are removed. Before any register call,
     * application is null and nothing happens.
     */
    public void unregister(ADTracker tracker) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
