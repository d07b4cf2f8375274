package com.mob.adsdk.interstitial;

/** A shown interstitial advert. */
public interface InterstitialAd {
    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();

    /** The price of the advert at its network; -1 when it tells none. */
    default int getECPM() {
        return -1;
    }
}
