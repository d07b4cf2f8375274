package com.mob.adsdk.fullscreen;

/** What the app hears of a full-screen video advert. */
public interface FullScreenAdListener {
    void onError(int code, String message);
}
