/*
 * Holds a loaded Baidu banner view for the app, together with the interaction listener the app
 * sets on it.
 */
package com.mob.ad.plugins.thirteen.banner;

import android.view.View;

import com.mob.adsdk.banner.BannerAd;
import com.mob.adsdk.banner.BannerInteractionListener;

/**
 * A loaded Baidu banner: its AdView. BaiduBannerListener passes clicks to its interaction
 * listener.
 */
public class BDBannerAd implements BannerAd {
    private View adView;
    /**
     * Null until the app calls setInteractionListener.
     */
    private BannerInteractionListener interactionListener;

    public BDBannerAd(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setInteractionListener(BannerInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public BannerInteractionListener getInteractionListener() {
        return interactionListener;
    }
}
