/*
 * Receives the load callbacks for one full-screen video request, uploads load, show and click
 * tracking using the log map of the FullScreenAdContext, and forwards events to the host listener.
 * On load it keeps the returned ad and installs an interaction listener on it that reports
 * exposure and creative data and relays click, close, completion and skip. The host gets the ad
 * through onLoaded only when the SDK reports the video cached. That step wraps the ad stored
 * during the load callback, so the load callback has to run first for the wrapper to hold a
 * non-null ad.
 */
package com.mob.ad.plugins.five.full;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.fullscreen.FullScreenAdListener;

public final class CSJFullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    private TTFullScreenVideoAd videoAd;
    private FullScreenAdListener adListener;
    private FullScreenAdContext adContext;

    public CSJFullScreenVideoListener(FullScreenAdListener adListener, FullScreenAdContext adContext) {
        this.adListener = adListener;
        this.adContext = adContext;
    }

    @Override
    public final void onError(int i, String s) {
        // The error code and message are written into the shared log map before upload, so the
        // load trackers receive them along with the request details.
        adContext.upLogMap.put("errcode", i);
        adContext.upLogMap.put("errmsg", s);
        AdLogUploader.report(adContext.upLogMap,adContext.getSdkAdInfo().loadTrackers);
        if (adListener != null) {
            adListener.onError(i, s);
        }
    }

    @Override
    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A successful load goes to the same load trackers as a failure. The ad is kept in a field
        // so the cached callback can wrap it later.
        AdLogUploader.report(adContext.upLogMap,adContext.getSdkAdInfo().loadTrackers);
        videoAd = ad;
        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public final void onAdShow() {
                AdLogUploader.report(adContext.upLogMap,adContext.getSdkAdInfo().showTrackers);
                if (adListener != null) {
                    adListener.onAdExposure();
                }
                CsjReporter.getInstance();
                CsjReporter.reportCreative(videoAd, 5);
            }

            @Override
            public final void onAdVideoBarClick() {
                AdLogUploader.report(adContext.upLogMap,adContext.getSdkAdInfo().clickTrackers);
                if (adListener != null)
                    adListener.onAdVideoBarClick();
            }

            @Override
            public final void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public final void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public final void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

        });
    }

    @Override
    public final void onFullScreenVideoCached() {
        // The wrapper is built from the ad stored in onFullScreenVideoAdLoad. If that callback has
        // not run yet, it wraps null and its showAd does nothing.
        adListener.onLoaded(new CSJFullScreenAd(videoAd));
    }

}
