/*
 * Wraps an own feed advert's AdContext in a FeedAd and hands it to the app in a one-element list.
 * The app draws the advert itself from the texts and picture URLs and then calls bindAdToView.
 * That call sets up click handling and starts the exposure watcher shared with NativeAdBinder.
 * destroy stops the watcher with the same DESTROYED tag.
 */
package com.mob.adsdk.msad.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.action.AdClickHandler;
import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.msad.NativeAd;
import com.mob.adsdk.nativ.feeds.AdInteractionListener;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Hands an own native (feed) advert to the app's listener, and reports it once the app shows it. */
public final class NativeAdPresenter {
    private final NativeAdListener listener;

    public NativeAdPresenter(HashMap<String, Object> request, NativeAdListener listener, String slotId) {
        this.listener = listener;
    }

    void present(AdContext adSlot) {
        // Each load gives exactly one advert, in an immutable list.
        listener.onAdLoaded(Collections.<MobNativeAd>singletonList(new FeedAd(adSlot)));
    }

    /** The own feed advert: its texts and pictures, and the app's views once bound. */
    final class FeedAd implements MobNativeAd, NativeAd {
        private final AdContext adSlot;
        private ViewGroup view;

        FeedAd(AdContext adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public String getTitle() {
            return adSlot.adData.title;
        }

        @Override
        public String getDesc() {
            return adSlot.adData.description;
        }

        @Override
        public String getIconUrl() {
            return adSlot.adData.iconUrl;
        }

        @Override
        public ArrayList<String> getImgUrls() {
            // The picture URLs come from the server's answer, not from the parsed advert data.
            return adSlot.response.assetUrls;
        }

        @Override
        public int getInteractionType() {
            return adSlot.adData.interactionType;
        }

        @Override
        public void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener interaction) {
            view = container;
            // Only the views the app lists open the click; the container itself gets no click
            // listener.
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> {
                    if (interaction != null) {
                        interaction.onAdClicked();
                    }
                    AdClickHandler.handleClick(this);
                });
            }
            // The show is reported once the container is seen on screen, not when the advert
            // loads.
            NativeAdBinder.watchExposure(container, adSlot, listener::onAdExposure);
        }

        @Override
        public void destroy() {
            // Before bindAdToView there is no view, so destroy does nothing.
            if (view != null) {
                view.setTag(NativeAdBinder.DESTROYED);
            }
        }

        @Override
        public AdContext getAdSlot() {
            return adSlot;
        }

        @Override
        public View getAdView() {
            return view;
        }
    }
}
