package com.mob.adsdk.fullscreen;

import com.mob.adsdk.base.Delegate;

/** A loader of full-screen video adverts: a network's plug-in. */
public interface FullVideoAdDelegate extends Delegate {
    void loadAd();
}
