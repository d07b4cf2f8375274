package com.mob.adsdk.interstitial;

/** A shown interstitial advert. */
public interface InterstitialAd {
    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();
}
