/*
 * Builds full-screen video requests on the openadsdk SDK for the delegate chain. loadAd reports
 * the request, then asks for the video with a 1080 by 1920 image size and an orientation taken
 * from the constructor. Every load and play callback goes to the CSJFullScreenVideoListener built
 * in the constructor, which receives the app's listener and this context. The context itself
 * handles no callbacks.
 */
package com.mob.ad.plugins.five.full;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.fullscreen.FullScreenAdListener;
import com.mob.adsdk.fullscreen.FullVideoAdDelegate;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/** Loads one full-screen video per loadAd call, in the app's orientation. */
public class FullScreenAdContext implements DelegateChain, FullVideoAdDelegate, PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE each time a request is built.
     */
    private int orientation;
    private TTAdNative adNative;
    /**
     * Holds this context's report fields, with the SDK version added in the constructor.
     */
    public HashMap<String, Object> upLogMap;
    private CSJFullScreenVideoListener csjListener;

    public FullScreenAdContext(Activity activity, AdRequest sdkAdInfo, FullScreenAdListener adListener, int orientation) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        this.orientation = orientation;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        // Built once, so every loadAd call on this context reports to the same listener.
        csjListener = new CSJFullScreenVideoListener(adListener, this);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // Landscape sends 2; every other value, portrait or undefined, sends 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, csjListener);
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
