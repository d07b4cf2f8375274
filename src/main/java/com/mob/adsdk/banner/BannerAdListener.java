package com.mob.adsdk.banner;

/** What the app hears of a banner advert. */
public interface BannerAdListener {
    void onAdError(int code, String message);

    void onLoaded(BannerAd ad);

    void onAdClosed();

    void onAdExposure();
}
