/*
 * Wraps one loaded interstitial express ad so the host can show it and attach a click listener.
 * The constructor routes the SDK ad's interaction events to the loader's shared
 * CSJInterstitialExpressListener, which reads the InteractionListener stored here when a click
 * arrives.
 */
package com.mob.ad.plugins.five.inter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.adsdk.interstitial.InteractionListener;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.utils.MobAdLogger;

public class CSJInterstitialAd implements InterstitialAd {
    private CSJInterstitialLoader loader;
    private TTNativeExpressAd ttInteractionAd;
    private InterstitialAdListener adListener;

    public CSJInterstitialAd(CSJInterstitialLoader loader, TTNativeExpressAd ttInteractionAd,
                             InterstitialAdListener adListener) {
        this.loader = loader;
        this.ttInteractionAd = ttInteractionAd;
        this.adListener = adListener;
        // The listener can build this wrapper even when no ad came back, so the interaction
        // listener is attached only when an ad exists.
        if (null != this.ttInteractionAd) {
            this.ttInteractionAd.setExpressInteractionListener(loader.getCsjInteractionAdListener());
        }
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public int getECPM() {
        // No bid price is available, so -1 is returned for every ad.
        return -1;
    }

    public void showAd(final Activity activity) {
        // Without an activity the ad is not shown, and only an exception is logged.
        if (null != activity) {
            ttInteractionAd.showInteractionExpressAd(activity);
        } else {
            MobAdLogger.e("showAd: ",new Exception("内部参数错误，无法打开插屏广告"));
        }
    }


    private InteractionListener interactionListener;

    public TTNativeExpressAd getTtInteractionAd() {
        return ttInteractionAd;
    }
}
