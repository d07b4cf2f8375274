package com.mob.adsdk.splash;

import com.mob.adsdk.base.Delegate;

/** A loader of splash adverts: load and show, download for a later start, or fetch without showing. */
public interface SplashAdDelegate extends Delegate {
    void loadAd();

    void preLoad();

    void fetchOnly();
}
