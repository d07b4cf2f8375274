package com.mob.adsdk.banner;

import android.view.View;

import com.mob.adsdk.interstitial.InteractionListener;

/** A loaded banner advert: its view, and who hears its clicks. */
public interface BannerAd {
    View getAdView();

    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();
}
