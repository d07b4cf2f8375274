/*
 * Wraps one loaded express banner (TTNativeExpressAd) behind the framework's BannerAd interface,
 * exposing its view and holding the interaction listener the host sets. The constructor attaches
 * the given CsjBannerListener as the express ad's interaction listener. Show and click events
 * therefore reach that listener, which then calls this object's interaction listener.
 */
package com.mob.ad.plugins.five.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.banner.BannerAd;
import com.mob.adsdk.banner.BannerInteractionListener;

public class CSJBannerAd implements BannerAd {
    private AdRequest sdkAdInfo;
    private TTNativeExpressAd ttBannerAd;
    private BannerInteractionListener interactionListener;
    private CsjBannerListener expressListener;

    public CSJBannerAd(AdRequest sdkAdInfo, TTNativeExpressAd ttBannerAd, CsjBannerListener expressListener) {
        this.sdkAdInfo = sdkAdInfo;
        this.ttBannerAd = ttBannerAd;
        this.expressListener = expressListener;
        // A null express ad is tolerated: no listener is attached, and getAdView returns null.
        if (ttBannerAd != null) {
            ttBannerAd.setExpressInteractionListener(this.expressListener);
        }
    }

    @Override
    public View getAdView() {
        return ttBannerAd != null ? ttBannerAd.getExpressAdView() : null;
    }

    @Override
    public void setInteractionListener(BannerInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public BannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    public TTNativeExpressAd getTtBannerAd() {
        return ttBannerAd;
    }
}
