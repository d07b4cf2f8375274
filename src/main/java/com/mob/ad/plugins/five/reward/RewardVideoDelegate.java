/*
 * Builds reward video requests on the openadsdk SDK for the delegate chain, reporting through
 * ReportHelper rather than AdLogUploader. loadAd reports the load, builds the request with a 1080
 * by 1920 image size and an orientation taken from the RewardOption, and passes it to the
 * CsjRewardVideoListener built in the constructor.
 */
package com.mob.ad.plugins.five.reward;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.reward.RewardOption;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/**
 * Loads one reward video per loadAd call; the listener built here receives both the load and the
 * play callbacks.
 */
public class RewardVideoDelegate implements DelegateChain, RewardVideoAdDelegate, PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    /**
     * May be null; loadAd then sends orientation 1.
     */
    private RewardOption option;
    private AdRequest sdkAdInfo;
    private TTAdNative adNative;
    /**
     * Created by ReportHelper and stamped with the SDK version in the constructor.
     */
    public HashMap<String, Object> upLogMap;
    private CsjRewardVideoListener csjListener;

    public RewardVideoDelegate(Activity activity, RewardOption option, AdRequest sdkAdInfo, RewardVideoAdListener adListener) {
        this.activity = activity;
        this.option = option;
        this.sdkAdInfo = sdkAdInfo;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        upLogMap = ReportHelper.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        // The listener gets the activity, this delegate and a holder around the app's listener,
        // and every loadAd call reuses it.
        csjListener = new CsjRewardVideoListener(activity, this, new AdListenerHolder<>(this, adListener));
    }

    @Override
    public void loadAd() {
        ReportHelper.reportLoad(upLogMap);
        // Only a non-null option that reports ORIENTATION_LANDSCAPE sends 2; a null option,
        // portrait or undefined sends 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(option != null && option.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();
        adNative.loadRewardVideoAd(adSlot, csjListener);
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
