package com.mob.adsdk.nativ.feeds;

import java.util.List;

/** What the app hears of native (feed) adverts. */
public interface NativeAdListener {
    void onAdError(int code, String message);

    void onAdLoaded(List<MobNativeAd> ads);

    void onAdClosed();

    void onAdExposure();
}
