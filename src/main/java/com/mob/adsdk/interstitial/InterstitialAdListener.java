package com.mob.adsdk.interstitial;

/** What the app hears of an interstitial advert. */
public interface InterstitialAdListener {
    void onAdError(int code, String message);

    void onAdLoaded(InterstitialAd ad);

    void onAdClosed();

    void onAdExposure();
}
