/*
 * Starts a Baidu native express request as one delegate in the host's delegate chain. The
 * constructor builds upLogMap and a BaiduNative bound to a BDNativeAdListener for this loader.
 * loadAd then uploads the request report and issues the request, and the results arrive in that
 * listener. The listener and BDNativeExpressAd later read this loader's activity, request info and
 * upLogMap when they build views and upload logs.
 */
package com.mob.ad.plugins.thirteen.nativ;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.nativ.express.NativeExpressAdDelegate;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/**
 * Baidu native express ad loader
 */

public class BDNativeExpressLoader implements DelegateChain, NativeExpressAdDelegate, PublicMethodKeeper {

    private Activity activity;
    private BaiduNative baiduNative;
    private AdRequest sdkAdInfo;
    private MobADSize adSize;
    private DelegateChain next;
    /**
     * One mutable map that this loader, BDNativeAdListener and BDNativeExpressAd all write to and
     * upload. Keys written earlier, such as errcode or view info, stay in every later report.
     */
    public HashMap<String, Object> upLogMap;

    public BDNativeExpressLoader(Activity activity, MobADSize adSize, AdRequest sdkAdInfo, NativeExpressAdListener nativeExpressAdListener) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        this.adSize = adSize;
        this.upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", BaiduConfig.getAdxVer());
        // The caller's listener is wrapped in an AdListenerHolder together with this loader.
        // BDNativeAdListener gets it back through getListener and sends errors through the holder.
        baiduNative = new BaiduNative(
                activity,
                sdkAdInfo.placementId,
                new BDNativeAdListener(this, new AdListenerHolder<NativeExpressAdListener>(this, nativeExpressAdListener)));
    }

    @Override
    public void loadAd() {
        // The request report is uploaded before the Baidu request is made.
        AdLogUploader.reportRequest(upLogMap);
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1);
        // A null size, or a dimension of 0 or less, leaves that dimension unset. For example,
        // width 320 and height 0 sets only the width, to 320.
        if (adSize != null) {
            if (adSize.getHeight() > 0) {
                builder.setHeight(adSize.getHeight());
            }
            if (adSize.getWidth() > 0) {
                builder.setWidth(adSize.getWidth());
            }
        }
        RequestParameters requestParameters = builder.build();
        baiduNative.makeRequest(requestParameters);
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
}
