/*
 * Pairs a chain link with the app's listener and decides where that link's error goes: to the
 * loader that follows the link, or otherwise to the listener. onError and notifyError behave the
 * same.
 */
package com.mob.adsdk.base;

import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.draw.DrawAdListener;
import com.mob.adsdk.fullscreen.FullScreenAdListener;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.reward.RewardVideoAdListener;

/**
 * A plug-in link's listener of the app, with the link: an error of the link hands on to its next
 * (the loader, which starts the strategy's next entry); the last link's error reaches the app.
 */
public final class AdListenerHolder<T> {
    private final DelegateChain chain;
    private final T listener;

    public AdListenerHolder(DelegateChain chain, T listener) {
        this.chain = chain;
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    public void onError(int code, String message) {
        notifyError(code, message);
    }

    /**
     * When the link's next is an AdLoaderBase, onLinkError starts the strategy's next entry and
     * the code and message are dropped. Otherwise the listener is checked against each listener
     * type in turn, and the first match receives the error: onError for full-screen and draw
     * listeners, onAdError for the rest. A listener of none of these types, or a null one, hears
     * nothing.
     */
    public void notifyError(int code, String message) {
        DelegateChain next = chain.getNext();
        // AdLoaderBase makes itself the next link only while entries or the own advert remain, so
        // a last link has a null next and its error reaches the listener here.
        if (next instanceof AdLoaderBase) {
            ((AdLoaderBase) next).onLinkError();
        } else if (listener instanceof NativeExpressAdListener) {
            ((NativeExpressAdListener) listener).onAdError(code, message);
        } else if (listener instanceof NativeAdListener) {
            ((NativeAdListener) listener).onAdError(code, message);
        } else if (listener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) listener).onAdError(code, message);
        } else if (listener instanceof RewardVideoAdListener) {
            ((RewardVideoAdListener) listener).onAdError(code, message);
        } else if (listener instanceof BannerAdListener) {
            ((BannerAdListener) listener).onAdError(code, message);
        } else if (listener instanceof FullScreenAdListener) {
            ((FullScreenAdListener) listener).onError(code, message);
        } else if (listener instanceof DrawAdListener) {
            ((DrawAdListener) listener).onError(code, message);
        }
    }
}
