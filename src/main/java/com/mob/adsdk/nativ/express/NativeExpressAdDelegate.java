package com.mob.adsdk.nativ.express;

import com.mob.adsdk.base.Delegate;

/** A loader of native express adverts (the Mob loader, or a network's plug-in). */
public interface NativeExpressAdDelegate extends Delegate {
    void loadAd();
}
