/*
 * Sets up a native feed request. The constructor builds the shared upLogMap and a native ad object
 * whose callbacks go to a BDNativeListener, and loadAd logs the request before asking for ads. The
 * listener, and the adapters it creates, read this loader's upLogMap and getSdkAdInfo for their
 * reports.
 */
package com.mob.ad.plugins.thirteen.feed;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

public class BDNativeAdLoader implements DelegateChain, NativeAdDelegate, PublicMethodKeeper {
    private AdRequest sdkAdInfo;
    private DelegateChain next;
    private Activity activity;
    private BaiduNative baiduNative;
    /**
     * Shared, mutable report payload: error fields and view data put in by the listener or the
     * adapters stay in it for every later report.
     */
    public HashMap<String, Object> upLogMap;

    public BDNativeAdLoader(Activity activity, AdRequest adInfo, NativeAdListener nativeListener) {
        this.activity = activity;
        this.sdkAdInfo = adInfo;
        upLogMap = AdLogUploader.createLogMap(adInfo);
        upLogMap.put("sdk_ver", BaiduConfig.getAdxVer());
        // The host listener is wrapped in an AdListenerHolder bound to this loader, and that
        // holder is what receives error callbacks.
        baiduNative = new BaiduNative(activity, adInfo.adUnitId, new BDNativeListener(this, new AdListenerHolder<>(this, nativeListener)));
    }

    @Override
    public void loadAd() {
        //=====上报请求信息
        AdLogUploader.reportRequest(upLogMap);
        RequestParameters parameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(parameters);
    }

    @Override
    public void setNext(DelegateChain delegateChain) {
        this.next = delegateChain;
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
}
