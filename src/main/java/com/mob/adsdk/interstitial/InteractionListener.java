/*
 * Tells the app that its shown interstitial advert was tapped.
 */
package com.mob.adsdk.interstitial;

public interface InteractionListener {
    void onAdClicked();
}
