package com.mob.adsdk.banner;

/** Hears a banner advert's load, show and close, or its error. */
public interface BannerAdListener {
    void onAdError(int code, String message);

    void onLoaded(BannerAd ad);

    void onAdExposure();

    void onAdClosed();
}
