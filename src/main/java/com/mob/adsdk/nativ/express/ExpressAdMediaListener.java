package com.mob.adsdk.nativ.express;

/** Hears the video of a native express advert load or fail. */
public interface ExpressAdMediaListener {
    void onVideoLoaded();

    void onVideoError(int code, String message);
}
