/*
 * Turns interstitial callbacks for one BDInterstitialLoader into host events and log reports. A
 * ready ad is wrapped, reported as loaded and shown at once through the loader's showAD.
 * Presentation then reports exposure, clicks are forwarded to the wrapper's interaction listener,
 * and dismissal closes the ad. Failures and late loads are settled through the loader's
 * pendingLoad flag and the AdListenerHolder.
 */
package com.mob.ad.plugins.thirteen.inter;

import com.baidu.mobads.InterstitialAdListener;
import com.mob.ad.plugins.thirteen.common.BaiduReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ViewUtils;

public final class BDInterstitialListener implements InterstitialAdListener {
    private com.mob.adsdk.interstitial.InterstitialAdListener adListener;
    private AdListenerHolder listenerHolder;
    private BDInterstitialLoader loader;
    private InterstitialAd interstitialAd;

    public BDInterstitialListener(BDInterstitialLoader loader, AdListenerHolder<com.mob.adsdk.interstitial.InterstitialAdListener> listenerHolder) {
        this.listenerHolder = listenerHolder;
        this.adListener = listenerHolder.getListener();
        this.loader = loader;
    }

    @Override
    public final void onAdReady() {
        // An ad ready after the timeout has reported its error is neither reported nor shown.
        if (!loader.isPendingLoad()) {
            return;
        }
        //=====上报加载成功
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        interstitialAd = new BDInterstitialAd(loader, loader.getInterstitialAD(), adListener);
        if (adListener != null) {
            adListener.onAdLoaded(interstitialAd);
            // The ad is shown right after the load callback, and only when a host listener exists;
            // showAD also ends the pending state.
            loader.showAD();
        }
    }

    @Override
    public final void onAdDismissed() {
        // Clearing the wrapper makes a repeated dismissal a no-op, so onAdClosed fires once per
        // loaded ad.
        if (interstitialAd != null && adListener != null) {
            interstitialAd = null;
            adListener.onAdClosed();
        }
    }

    @Override
    public final void onAdPresent() {
        //=====上报曝光
        BaiduReporter.getInstance().reportAd(loader.getInterstitialAD(), 2);
        // View data is collected from the activity rather than from a container view.
        ViewUtils.collectViewInfo(loader.getActivity(), loader.upLogMap);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().exposureReport);
        adListener.onAdExposure();
    }

    @Override
    public final void onAdClick(com.baidu.mobads.InterstitialAd interstitialAd) {
        //=====上报点击
        ViewUtils.collectViewInfo(loader.getActivity(), loader.upLogMap);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().clickReport);
        // Before onAdReady has built a wrapper, a click is only logged.
        if (this.interstitialAd != null && this.interstitialAd.getInteractionListener() != null) {
            this.interstitialAd.getInteractionListener().onAdClicked();
        }
    }

    @Override
    public final void onAdFailed(String errMsg) {
        //=====上报加载失败
        loader.upLogMap.put("errcode", -1);
        loader.upLogMap.put("errmsg", errMsg);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        if (listenerHolder != null) {
            listenerHolder.onError(-1, errMsg);
        }
    }

}
