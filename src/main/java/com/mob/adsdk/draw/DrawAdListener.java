package com.mob.adsdk.draw;

/** What the app hears of a draw advert. */
public interface DrawAdListener {
    void onError(int code, String message);
}
