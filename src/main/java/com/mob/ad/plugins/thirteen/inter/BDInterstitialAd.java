/*
 * Wraps a loaded Baidu interstitial for the app together with its loader and the app's listener;
 * the only behaviour it exposes is storing and returning the interaction listener.
 */
package com.mob.ad.plugins.thirteen.inter;

import com.mob.adsdk.interstitial.InteractionListener;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.interstitial.InterstitialAdListener;

/**
 * A ready Baidu interstitial as the caller sees it. BDInterstitialListener passes clicks to its
 * interaction listener.
 */
public class BDInterstitialAd implements InterstitialAd {
    private BDInterstitialLoader loader;
    private com.baidu.mobads.InterstitialAd baiduInterstitialAd;
    private InterstitialAdListener listener;
    /**
     * Null until the app sets one; the getter returns whatever was set last, including null.
     */
    private InteractionListener interactionListener;

    public BDInterstitialAd(BDInterstitialLoader loader, com.baidu.mobads.InterstitialAd interstitialAd, InterstitialAdListener listener) {
        this.loader = loader;
        this.baiduInterstitialAd = interstitialAd;
        this.listener = listener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }
}
