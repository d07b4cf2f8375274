package com.mob.adsdk.banner;

import com.mob.adsdk.base.Delegate;

/** A loader of banner adverts: a network's plug-in. */
public interface BannerAdDelegate extends Delegate {
    void loadAd();

    void destroy();
}
