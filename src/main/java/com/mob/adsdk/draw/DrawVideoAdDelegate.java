package com.mob.adsdk.draw;

import com.mob.adsdk.base.Delegate;

/** A loader of draw (in-feed full-screen video) adverts: a network's plug-in. */
public interface DrawVideoAdDelegate extends Delegate {
    void loadAd();
}
