package com.mob.adsdk.interstitial;

import com.mob.adsdk.base.Delegate;

/** A loader of interstitial adverts (the Mob loader, or a network's plug-in). */
public interface InterstitialAdDelegate extends Delegate {
    void loadAd();

    void destroy();
}
