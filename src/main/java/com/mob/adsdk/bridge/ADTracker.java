package com.mob.adsdk.bridge;

import android.app.Activity;
import android.os.Bundle;

/** An advert that follows its activity's lifecycle, registered through LifecycleHelper. */
public interface ADTracker {
    void onCreated(Activity activity, Bundle savedInstanceState);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onDestroyed(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
