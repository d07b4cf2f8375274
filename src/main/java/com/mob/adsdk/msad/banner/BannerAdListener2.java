package com.mob.adsdk.msad.banner;

/** What BannerLayout tells of its own banner advert. */
public interface BannerAdListener2 {
    void onAdLoaded(BannerAdapter adapter);

    void onAdError(int code, String message);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
