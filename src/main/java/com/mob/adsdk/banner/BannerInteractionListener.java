/*
 * Receives a banner advert's clicks; a BannerAd keeps one through setInteractionListener.
 */
package com.mob.adsdk.banner;

public interface BannerInteractionListener {
    void onAdClicked();
}
