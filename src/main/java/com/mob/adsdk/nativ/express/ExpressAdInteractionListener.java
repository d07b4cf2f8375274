/*
 * Hears a tap on a native express advert.
 */
package com.mob.adsdk.nativ.express;

public interface ExpressAdInteractionListener {
    void onAdClicked();
}
