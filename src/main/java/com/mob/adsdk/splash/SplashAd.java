package com.mob.adsdk.splash;

import android.view.View;

/** A loaded splash advert. */
public interface SplashAd {
    View getAdView();

    /** Shows the advert when the loader was asked not to show it at once. */
    void showAd();

    long getExpireTimestamp();

    void setInteractionListener(SplashInteractionListener listener);

    SplashInteractionListener getInteractionListener();
}
