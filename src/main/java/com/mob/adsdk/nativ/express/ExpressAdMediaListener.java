package com.mob.adsdk.nativ.express;

/** What the app hears of the video in a native express advert: loaded, failed, played to its end. */
public interface ExpressAdMediaListener {
    void onVideoLoaded();

    void onVideoError(int code, String message);

    void onVideoComplete();
}
