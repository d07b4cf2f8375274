/*
 * Wraps an own interstitial advert's AdContext and, once set, its view, so that one object reaches
 * the app as its InterstitialAd and reaches AdClickHandler as a NativeAd. The app's interaction
 * listener is stored here, and InterstitialAdCallback calls it before it opens the click.
 */
package com.mob.adsdk.msad.interstitial;

import android.view.View;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.interstitial.InteractionListener;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.msad.NativeAd;

/** The own interstitial advert, as the app gets it and as its click is handled. */
public final class AdHolder implements InterstitialAd, NativeAd {
    private final AdContext adSlot;
    private View view;
    private InteractionListener interactionListener;

    public AdHolder(AdContext adSlot) {
        this.adSlot = adSlot;
    }

    public void setAdView(View view) {
        this.view = view;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public AdContext getAdSlot() {
        return adSlot;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        // Read from the advert's data on each call, so it follows whatever that data holds.
        return adSlot.adData.interactionType;
    }
}
