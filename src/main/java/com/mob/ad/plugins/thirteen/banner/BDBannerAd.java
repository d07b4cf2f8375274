package com.mob.ad.plugins.thirteen.banner;

import android.view.View;

import com.mob.adsdk.banner.BannerAd;
import com.mob.adsdk.interstitial.InteractionListener;

/**
 * A loaded Baidu banner: its AdView. BaiduBannerListener passes clicks to its interaction
 * listener.
 */
public class BDBannerAd implements BannerAd {
    private View adView;
    private InteractionListener interactionListener;

    public BDBannerAd(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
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
