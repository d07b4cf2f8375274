package com.mob.adsdk.fullscreen;

/** What the app hears of a full-screen video advert. */
public interface FullScreenAdListener {
    void onError(int code, String message);

    void onLoaded(FullScreenAd ad);

    void onAdExposure();

    void onAdVideoBarClick();

    void onAdClosed();

    void onVideoComplete();

    void onSkippedVideo();
}
