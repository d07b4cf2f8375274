/*
 * Turns Baidu splash callbacks into calls on the host's SplashAdListener and uploads through the
 * loader's upLogMap. A single BDSplashAd is built when this listener is made and is reused by
 * every callback. A presented splash counts as both a load and an exposure. On failure, control
 * moves to the next splash delegate in the chain when one is available, and otherwise the error
 * goes to the caller.
 */
package com.mob.ad.plugins.thirteen.splash;

import com.baidu.mobads.SplashLpCloseListener;
import com.mob.ad.plugins.thirteen.common.BaiduReporter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;
import com.mob.adsdk.utils.ViewUtils;

/**
 * Baidu splash ad listener
 */

public final class BDSplashAdListener implements SplashLpCloseListener {

    private SplashAdListener listener;
    private BDSplashAd splashAd;
    private BDSplashLoader loader;
    private SplashAdLoader.SplashStatusListener statusListener;

    public BDSplashAdListener(BDSplashLoader loader, SplashAdListener listener, SplashAdLoader.SplashStatusListener statusListener) {
        this.loader = loader;
        this.listener = listener;
        this.statusListener = statusListener;
        splashAd = new BDSplashAd(loader, loader.getSplashAd(), listener);
    }

    @Override
    public void onAdPresent() {
        // The order is: load report, onLoaded, BaiduReporter with code 3, then onAdExposure. View
        // metrics are collected into upLogMap just before the exposure report so that only that
        // report adds them.
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        listener.onLoaded(splashAd);
        BaiduReporter.getInstance().reportAd(loader.getSplashAd(), 3);
        listener.onAdExposure();
        ViewUtils.collectViewInfo(loader.getView(), loader.upLogMap);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().exposureReport);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdDismissed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdFailed(String s) {
        loader.upLogMap.put("errcode", -1);
        loader.upLogMap.put("errmsg", s);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        // The fallback needs all three conditions: a non-null next delegate, that delegate being a
        // SplashAdDelegate, and a status listener. Otherwise onError gets -1 with Baidu's message.
        // The failure log is uploaded in both cases.
        if (loader.getNext() != null && loader.getNext() instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashError((SplashAdDelegate) loader.getNext());
        } else if (listener != null) {
            listener.onError(-1, s);
        }
    }

    @Override
    public void onAdClick() {
        // The interaction listener is optional. The click report with view metrics is uploaded
        // whether or not one is set.
        if (splashAd.getInteractionListener() != null)
            splashAd.getInteractionListener().onAdClicked();
        ViewUtils.collectViewInfo(loader.getView(), loader.upLogMap);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().clickReport);
    }
}
