/*
 * Runs a Baidu splash request as one delegate in the host's splash delegate chain. The constructor
 * wires a BDSplashAdListener to this loader and builds upLogMap. loadAd uploads the request report
 * and creates the Baidu SplashAd on the container with that listener, and from then on results
 * arrive through the listener. fetchOnly reports a fixed not-prefetched error and hands control to
 * the next splash delegate, or to the caller's onError if there is none.
 */
package com.mob.ad.plugins.thirteen.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/**
 * Baidu splash loader
 */

public class BDSplashLoader implements DelegateChain, SplashAdDelegate, PublicMethodKeeper {

    private DelegateChain next;
    private SplashAd splashAd;
    private ViewGroup container;
    private AdRequest sdkAdInfo;
    private Activity activity;
    private SplashAdListener listener;
    private SplashAdLoader.SplashStatusListener statusListener;
    private BDSplashAdListener adListener;
    /**
     * Shared with BDSplashAdListener, which writes error and view info into it. Keys stay across
     * every later upload.
     */
    public HashMap<String, Object> upLogMap;

    public BDSplashLoader(Activity activity, ViewGroup container, View skipContainer, AdRequest sdkAdInfo,
                          SplashAdListener listener, int fetchDelay, SplashAdLoader.SplashStatusListener statusListener) {
        this.container = container;
        this.sdkAdInfo = sdkAdInfo;
        this.activity = activity;
        this.statusListener = statusListener;
        this.listener = listener;
        // The listener is created before upLogMap is assigned. That works because the listener
        // only reads upLogMap inside callbacks, and those come after loadAd.
        adListener = new BDSplashAdListener(this, this.listener, this.statusListener);
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", BaiduConfig.getAdxVer());
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        String adspace = sdkAdInfo.placementId;
        // The Baidu SplashAd is stored here, so getSplashAd returns null until loadAd has run.
        splashAd = new SplashAd(activity, container, adListener, adspace, true);
    }

    @Override
    public void preLoad() {

    }

    @Override
    public void fetchOnly() {
        // Code 232 and its fixed message go into the log and, when there is no fallback, to
        // onError as well.
        upLogMap.put("errcode", 232);
        upLogMap.put("errmsg", "未预先拉取到开屏广告");

        AdLogUploader.report(upLogMap, sdkAdInfo.loadReport);
        // Uses the same three-part check as BDSplashAdListener.onAdFailed, but hands off through
        // onSplashFetch instead of onSplashError.
        if (getNext() != null && getNext() instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashFetch((SplashAdDelegate) getNext());
        } else if (listener != null) {
            listener.onError(232, "未预先拉取到开屏广告");
        }
    }


    /**
     * The container acts as the splash ad view. It is also where view metrics are collected for
     * the exposure and click logs.
     */
    public View getView() {
        return container;
    }

    @Override
    public void setNext(DelegateChain delegateChain) {
        next = delegateChain;
    }

    @Override
    public DelegateChain getNext() {
        return next;
    }

    @Override
    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }
}
