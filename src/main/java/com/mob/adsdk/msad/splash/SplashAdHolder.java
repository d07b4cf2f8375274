/*
 * Holds an own splash advert's view and countdown, which are bound after construction. show adds
 * the view full-size to the slot's container and starts the timer. The interaction type comes from
 * the slot's advert data, and the interaction listener is only stored here for others to read.
 */
package com.mob.adsdk.msad.splash;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.msad.NativeAd;
import com.mob.adsdk.msad.nativ.NADContainer;
import com.mob.adsdk.splash.SplashInteractionListener;

/** The own splash advert: its view, put into the app's container by show(), with its countdown. */
public final class SplashAdHolder implements NativeAd {
    private final AdContext adSlot;
    private NADContainer view;
    private CountDownTimer timer;
    private SplashInteractionListener interactionListener;

    public SplashAdHolder(AdContext adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Must come before show(), which reads both the view and the timer.
     */
    public void bind(NADContainer view, CountDownTimer timer) {
        this.view = view;
        this.timer = timer;
    }

    /** Shows the advert over the app's container and starts its countdown, once. */
    public void show() {
        // The view has a parent once it is added, so a repeat call neither adds it twice nor
        // restarts the timer.
        if (view.getParent() == null) {
            adSlot.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            timer.start();
        }
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public AdContext getAdSlot() {
        return adSlot;
    }

    @Override
    public int getInteractionType() {
        return adSlot.adData.interactionType;
    }

    public void setInteractionListener(SplashInteractionListener listener) {
        interactionListener = listener;
    }

    public SplashInteractionListener getInteractionListener() {
        return interactionListener;
    }
}
