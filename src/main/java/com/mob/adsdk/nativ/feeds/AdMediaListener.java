package com.mob.adsdk.nativ.feeds;

/** Hears the video of a native advert load or fail. */
public interface AdMediaListener {
    void onVideoLoaded();

    void onVideoError();
}
