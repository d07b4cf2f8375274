/*
 * Starts an interstitial express ad request for one AdRequest and takes part in a DelegateChain of
 * ad delegates. The constructor prepares the SDK loader, the shared log map tagged with the SDK
 * version, and a single CSJInterstitialExpressListener. loadAd then reports the request and hands
 * that listener to the SDK, which drives every later callback, including those from the shown ad.
 */
package com.mob.ad.plugins.five.inter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

public class CSJInterstitialLoader implements DelegateChain, InterstitialAdDelegate,PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    private TTAdNative adNative;
    /**
     * The map is public and mutable so the express listener can add error codes and view details
     * before each tracker upload.
     */
    public HashMap<String, Object> upLogMap;
    private CSJInterstitialExpressListener csjListener;

    public CSJInterstitialLoader(Activity activity, AdRequest adAd, InterstitialAdListener adListener) {
        this.activity = activity;
        this.sdkAdInfo = adAd;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        this.upLogMap = AdLogUploader.createLogMap(adAd);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        // The holder pairs this loader with the host listener. The express listener is created
        // once here and serves both the load request and the later ad interactions.
        csjListener = new CSJInterstitialExpressListener(this, new AdListenerHolder<>(this, adListener));
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // One ad is requested, with express view size 300 by 0, image size 600 by 600, and deep
        // links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();
        adNative.loadInteractionExpressAd(adSlot, csjListener);
    }

    public CSJInterstitialExpressListener getCsjInteractionAdListener() {
        return csjListener;
    }

    @Override
    public void destroy() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }


    @Override
    public void setNext(DelegateChain next) {
        this.next = next;
    }

    @Override
    public DelegateChain getNext() {
        return next;
    }

    @Override
    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }
}
