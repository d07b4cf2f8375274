/*
 * Adapts the Baidu reward video to the Mob SDK's reward delegate. The constructor builds one
 * BDRewardVideoListener around an AdListenerHolder for the app's listener, and loadAd creates a
 * RewardVideoAd that reports to that listener. getRewardVideoAd exposes the latest RewardVideoAd
 * to other code.
 */
package com.mob.ad.plugins.thirteen.reward;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.reward.RewardOption;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/**
 * Baidu reward video loader. The video is loaded (downloaded) here; BDRewardVideoListener hands
 * it to the caller once downloaded, and reports through this loader's upLogMap.
 */
public class BaiduRewardVideoDelegate implements DelegateChain, RewardVideoAdDelegate, PublicMethodKeeper {
    private Activity activity;
    private RewardOption option;
    private AdRequest sdkAdInfo;
    private DelegateChain next;
    private RewardVideoAd rewardVideoAd;
    private BDRewardVideoListener listener;
    public HashMap<String, Object> upLogMap;

    public BaiduRewardVideoDelegate(Activity activity, RewardOption option, AdRequest sdkAdInfo, RewardVideoAdListener rewardListener) {
        this.activity = activity;
        this.option = option;
        this.sdkAdInfo = sdkAdInfo;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        // The version comes from BaiduConfig rather than from AdxInfo, which the GDT proxies use.
        upLogMap.put("sdk_ver", BaiduConfig.getAdxVer());
        // One listener, built here, serves every loadAd call of this delegate.
        listener = new BDRewardVideoListener(this, new AdListenerHolder<>(this, rewardListener));
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // Baidu takes the request's placementId, not its codeId; each call replaces the previous
        // RewardVideoAd, so getRewardVideoAd returns the latest one.
        rewardVideoAd = new RewardVideoAd(activity, sdkAdInfo.placementId, listener);
        rewardVideoAd.load();
    }

    /**
     * Null until loadAd has run.
     */
    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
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
