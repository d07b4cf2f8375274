package com.mob.adsdk.banner;

import android.view.View;

/** A banner advert: its view, which the app puts where the banner goes. */
public interface BannerAd {
    View getAdView();

    void setInteractionListener(BannerInteractionListener listener);

    BannerInteractionListener getInteractionListener();
}
