package com.mob.adsdk.nativ.express;

/** What the app hears of the video in a native express advert. */
public interface ExpressAdMediaListener {
    void onVideoComplete();
}
