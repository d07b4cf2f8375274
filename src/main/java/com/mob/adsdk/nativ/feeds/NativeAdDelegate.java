package com.mob.adsdk.nativ.feeds;

import com.mob.adsdk.base.Delegate;

/** A loader of native (feed) adverts (the Mob loader, or a network's plug-in). */
public interface NativeAdDelegate extends Delegate {
    void loadAd();
}
