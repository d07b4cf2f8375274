/*
 * Passes the interstitial layout's events to the app's listener and does the log work around them.
 * An error is uploaded before the app hears it. The show is uploaded with the advert's exposure
 * URLs and tracking info. A click goes to the app's interaction listener and then to
 * AdClickHandler. onAdLoaded has to come first, because the show and click steps read the holder
 * it stores.
 */
package com.mob.adsdk.msad.interstitial;

import com.mob.adsdk.action.AdClickHandler;
import com.mob.adsdk.action.AdSlotInfo;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.report.AdLogUploader;

import java.util.HashMap;

/** Between InterstitialLayout and the app: tells the app, reports the show and the error, opens a click. */
public final class InterstitialAdCallback {
    private final String pid;
    private final InterstitialAdListener listener;
    private AdHolder holder;

    public InterstitialAdCallback(String pid, InterstitialAdListener listener, AdSlotInfo.ClickInfo trackInfo) {
        this.pid = pid;
        this.listener = listener;
    }

    public void onAdError(int code, String message) {
        HashMap<String, Object> log = new HashMap<>();
        log.put("errcode", code);
        log.put("errmsg", message);
        AdLogUploader.uploadError(log, pid);
        listener.onAdError(code, message);
    }

    public void onAdLoaded(AdHolder holder) {
        this.holder = holder;
        listener.onAdLoaded(holder);
    }

    /**
     * Uploads through the view's context, so the holder needs its view set by then.
     */
    public void onAdExposed() {
        AdLogUploader.uploadExposure(holder.getAdView().getContext(), holder.getAdSlot().ad.exposureUrls, holder.getAdSlot().trackInfo, null, 0, holder.getAdSlot().extras);
        listener.onAdExposure();
    }

    public void onAdClicked() {
        if (holder.getInteractionListener() != null) {
            holder.getInteractionListener().onAdClicked();
        }
        AdClickHandler.handleClick(holder);
    }

    public void onAdClosed() {
        listener.onAdClosed();
    }
}
