/*
 * Hears a tap on the splash advert.
 */
package com.mob.adsdk.splash;

public interface SplashInteractionListener {
    void onAdClicked();
}
