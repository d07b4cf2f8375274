/*
 * Relays Baidu reward-video callbacks to the host's RewardVideoAdListener and uploads the matching
 * logs through the delegate's upLogMap. The caller is told the ad has loaded only in
 * onVideoDownloadSuccess, which hands over a BDRewardVideo built on the delegate's RewardVideoAd.
 * Errors go through the AdListenerHolder, and every other event goes directly to the listener it
 * held at construction.
 */
package com.mob.ad.plugins.thirteen.reward;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.mob.ad.plugins.thirteen.common.BaiduReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.UICallback;

/**
 * Baidu reward video ad listener
 */

public final class BDRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {

    private AdListenerHolder<RewardVideoAdListener> callback;
    private RewardVideoAdListener listener;
    private BaiduRewardVideoDelegate loader;

    public BDRewardVideoListener(BaiduRewardVideoDelegate loader, AdListenerHolder<RewardVideoAdListener> callback) {
        this.callback = callback;
        this.listener = callback.getListener();
        this.loader = loader;
    }

    /**
     * The exposure report and onAdExpose come before the BaiduReporter call (code 6) and onAdShow,
     * so the caller sees expose and then show.
     */
    @Override
    public void onAdShow() {
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().exposureReport);
        listener.onAdExpose();
        BaiduReporter.getInstance().reportAd(loader.getRewardVideoAd(), 6);
        listener.onAdShow();
    }

    @Override
    public void onAdClick() {
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().clickReport);
        listener.onAdClick();
    }

    @Override
    public void onAdClose(float playScale) {
        listener.onAdClosed();
    }

    @Override
    public void onAdFailed(final String reason) {
        loader.upLogMap.put("errcode", -1);
        loader.upLogMap.put("errmsg", reason);
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        // The log is uploaded on the calling thread first. The caller's onError is then posted
        // through HandlerBridge instead of being called directly.
        HandlerBridge.getInstance().post(new UICallback() {
            @Override
            public void onDone() {
                if (callback != null) {
                    callback.onError(-1, reason);
                }
            }
        });
    }

    @Override
    public void onVideoDownloadSuccess() {
        // If the delegate or its ad is missing, the method returns without any callback or log, so
        // the caller gets neither a load nor an error.
        if (loader == null || loader.getRewardVideoAd() == null)
            return;
        listener.onAdLoad(new BDRewardVideo(loader.getRewardVideoAd()));
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        listener.onVideoCached();
    }

    @Override
    public void onVideoDownloadFailed() {
        // Unlike onAdFailed, this path uploads no failure log and calls onError synchronously.
        if (callback != null) {
            callback.onError(-1, "广告素材下载失败");
        }
    }

    /**
     * On completion the reward is always granted, with valid true, amount 0 and an empty name. The
     * playScale passed to onAdClose is not used.
     */
    @Override
    public void playCompletion() {
        listener.onVideoComplete();
        listener.onReward(true, 0, "");
    }
}
