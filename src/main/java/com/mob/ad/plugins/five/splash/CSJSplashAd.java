/*
 * Holds a loaded splash ad together with the loader's container and request info, and exposes them
 * through the SplashAd interface. CsjSplashLoadListener has already added the SDK view to the
 * container, so showAd does nothing. Interaction callbacks are wired only when
 * setInteractionListener receives a non-null listener, which builds a CsjSplashInteractionListener
 * that carries the countdown flag.
 */
package com.mob.ad.plugins.five.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashInteractionListener;

public class CSJSplashAd implements SplashAd{

    private CsjSplashLoader loader;
    private TTSplashAd ttSplashAd;
    private View adView;
    private SplashInteractionListener interactionListener;
    private AdRequest sdkAdInfo;
    private SplashAdListener adListener;
    private boolean countdownEnabled =false;

    public CSJSplashAd(CsjSplashLoader loader, TTSplashAd splashAd, SplashAdListener adLoadCallback, boolean countdownEnabled) {
        this.loader = loader;
        // getAdView returns this container, not the SDK's own splash view.
        this.adView = loader.getView();
        this.sdkAdInfo = loader.getSdkAdInfo();
        this.ttSplashAd = splashAd;
        this.adListener =adLoadCallback;
        this.countdownEnabled =countdownEnabled;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void showAd() {
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public void setInteractionListener(SplashInteractionListener listener) {
        interactionListener = listener;
        if (ttSplashAd != null && interactionListener != null) {
            // Each call installs a fresh CsjSplashInteractionListener, and each one registers
            // itself for the activity's lifecycle in its constructor.
            ttSplashAd.setSplashInteractionListener(new CsjSplashInteractionListener(loader, this, listener,adListener,countdownEnabled));
        }
    }

    @Override
    public SplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    public TTSplashAd getTtSplashAd() {
        return ttSplashAd;
    }
}
