/*
 * Hears a tap on a native feed advert.
 */
package com.mob.adsdk.nativ.feeds;

public interface AdInteractionListener {
    void onAdClicked();
}
