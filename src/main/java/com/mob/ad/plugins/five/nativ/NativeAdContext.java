/*
 * Builds native express requests on the openadsdk SDK for the delegate chain. loadAd reports the
 * request, works out the express view size from the MobADSize, and passes the request to a
 * CSJNativeExpressListener. That listener is built once in the constructor with the activity, this
 * context and a holder around the app's listener, and it receives all results. This class handles
 * no callbacks itself.
 */
package com.mob.ad.plugins.five.nativ;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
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
 * Loads one native express advert of the app's size per loadAd call; its listener receives the
 * load, render and interaction callbacks.
 */
public class NativeAdContext implements DelegateChain, NativeExpressAdDelegate, PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    /**
     * May be null or hold sides of 0 or less; loadAd then falls back separately for each side.
     */
    private MobADSize adSize;
    private AdRequest sdkAdInfo;
    private TTAdNative adNative;
    public HashMap<String, Object> upLogMap;
    private CSJNativeExpressListener csjListener;

    public NativeAdContext(Activity activity, MobADSize adSize, AdRequest sdkAdInfo, NativeExpressAdListener adListener) {
        this.activity = activity;
        this.adSize = adSize;
        this.sdkAdInfo = sdkAdInfo;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        // The holder wraps this context and the app's listener; the listener object reports
        // results through it.
        csjListener = new CSJNativeExpressListener(activity, this, new AdListenerHolder<>(this, adListener));
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // Non-positive sizes: the screen's full width and the height that the advert needs.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adSize != null && adSize.getWidth() > 0 ? adSize.getWidth()
                                : activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density,
                        adSize != null && adSize.getHeight() > 0 ? adSize.getHeight() : 0.0F)
                .build();
        adNative.loadNativeExpressAd(adSlot, csjListener);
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

    @Override
    public Activity getActivity() {
        return activity;
    }
}
