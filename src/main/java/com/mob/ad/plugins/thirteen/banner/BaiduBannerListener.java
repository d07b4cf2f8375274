/*
 * Receives the banner AdView's callbacks and turns them into tracker reports on the delegate's
 * upLogMap and calls to the host BannerAdListener. The ready callback wraps the delegate's current
 * view in a BDBannerAd and keeps it, so later clicks can reach that ad's own interaction listener.
 */
package com.mob.ad.plugins.thirteen.banner;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.utils.ViewUtils;

import org.json.JSONObject;

public final class BaiduBannerListener implements AdViewListener {
    private AdListenerHolder<BannerAdListener> callback;
    private BannerAdListener listener;
    private BaiduBannerDelegate delegate;
    private BDBannerAd bannerAd;

    public BaiduBannerListener(BaiduBannerDelegate delegate,
                               AdListenerHolder<BannerAdListener> callback) {
        this.callback = callback;
        this.delegate = delegate;
        this.listener = callback.getListener();
    }

    @Override
    public final void onAdReady(AdView adView) {
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
        if (listener != null) {
            // Wraps the delegate's view rather than the AdView argument; the wrapper is only built
            // when a listener exists, so with none, clicks reach no interaction listener.
            bannerAd = new BDBannerAd(delegate.getAdView());
            listener.onLoaded(bannerAd);
        }
    }

    @Override
    public final void onAdShow(JSONObject jsonObject) {
        // View info is gathered into the map before the report so the exposure log carries it.
        ViewUtils.collectViewInfo(delegate.getAdView(), delegate.upLogMap);
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().exposeTracker);
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    public final void onAdClick(JSONObject jsonObject) {
        ViewUtils.collectViewInfo(delegate.getAdView(), delegate.upLogMap);
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().clickTracker);
        // Clicks go to the wrapped ad's interaction listener, not to the BannerAdListener.
        if (bannerAd != null)
            if (bannerAd.getInteractionListener() != null)
                bannerAd.getInteractionListener().onAdClicked();
    }

    @Override
    public final void onAdFailed(String s) {
        if (delegate != null) {
            delegate.destroy();
        }
        // Failures use code -1 with the SDK's message, both in the log map and in the error
        // callback.
        delegate.upLogMap.put("errcode", -1);
        delegate.upLogMap.put("errmsg", s);
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
        if (callback != null) {
            callback.onError(-1, s);
        }
    }

    @Override
    public final void onAdSwitch() {
    }

    @Override
    public final void onAdClose(JSONObject jsonObject) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }


}
