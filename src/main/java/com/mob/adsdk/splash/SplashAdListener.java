package com.mob.adsdk.splash;

/** What the app hears of its splash advert: loaded, shown, each second of the countdown, closed, or no advert. */
public interface SplashAdListener {
    void onLoaded(SplashAd ad);

    void onError(int code, String message);

    void onAdExposure();

    void onAdClosed();

    void onAdTick(long millisUntilFinished);
}
