package com.mob.adsdk.fullscreen;

import android.app.Activity;

/** A loaded full-screen video advert. */
public interface FullScreenAd {
    /** Plays the advert over the activity. */
    void showAd(Activity activity);
}
