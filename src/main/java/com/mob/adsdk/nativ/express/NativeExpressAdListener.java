package com.mob.adsdk.nativ.express;

/** What the app hears of a native express advert. */
public interface NativeExpressAdListener {
    void onAdError(int code, String message);

    void onAdLoaded(NativeExpressAd ad);

    void onAdClosed();

    void onAdExposure();

    void onRenderFail();

    void onRenderSuccess();
}
