/*
 * Receives both the load result and the playback callbacks for one reward video request and
 * forwards them to the app's RewardVideoAdListener. Load, show, click and error events are
 * reported through ReportHelper using the requester's shared upLogMap. On load it wraps the ad in
 * a CsjRewardVideo and registers itself as the ad's interaction listener, so the same instance
 * later gets show, click, close, completion, error and reward callbacks. Failures go to the
 * AdListenerHolder's notifyError rather than straight to the listener.
 */
package com.mob.ad.plugins.five.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.reward.RewardVideoAdListener;

public final class CsjRewardVideoListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Kept for notifyError on failure paths; success callbacks go to rewardListener, which is
     * taken from this holder.
     */
    private AdListenerHolder adLoadCallback = null;
    private RewardVideoDelegate adRequest = null;
    /**
     * Public, and stays null until onRewardVideoAdLoad runs.
     */
    public TTRewardVideoAd rewardVideoAd = null;
    private Activity activity = null;
    private RewardVideoAdListener rewardListener = null;
    private CsjRewardVideo csjRewardVideo = null;


    /**
     * callback must not be null, because its listener is fetched here.
     */
    public CsjRewardVideoListener(Activity activity, RewardVideoDelegate requester, AdListenerHolder<RewardVideoAdListener> callback) {
        this.activity = activity;
        this.adLoadCallback = callback;
        rewardListener = callback.getListener();
        this.adRequest = requester;
    }

    @Override
    public final void onError(int i, String s) {

        //回调实时记录
        adRequest.upLogMap.put("errcode", i);
        // The code and message stay in the requester's shared map after this report, so later
        // reports from the same requester carry them too.
        adRequest.upLogMap.put("errmsg", s);
        ReportHelper.report(adRequest.upLogMap, adRequest.getSdkAdInfo().loadEvent);

        if (adLoadCallback != null) {
            adLoadCallback.notifyError(i, s);
        }
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        //回调成功记录
        ReportHelper.report(adRequest.upLogMap, adRequest.getSdkAdInfo().loadEvent);
        rewardVideoAd = ttRewardVideoAd;
        // The wrapper is built even when the ad is null; it is used only on the non-null path.
        csjRewardVideo = new CsjRewardVideo(rewardVideoAd,activity);

        if (ttRewardVideoAd != null) {
            // Registering this instance is what routes the later playback callbacks into this
            // class.
            ttRewardVideoAd.setRewardAdInteractionListener(this);
            rewardListener.onAdLoad(csjRewardVideo);
        } else {
            if(adLoadCallback != null) {
                // A null ad from the SDK is turned into error 204.
                adLoadCallback.notifyError(204, "\u6ca1\u6709\u52a0\u8f7d\u5230\u5e7f\u544a");
            }
        }
    }

    @Override
    public final void onRewardVideoCached() {
        rewardListener.onVideoCached();
    }

    @Override
    public final void onAdShow() {
        //展示成功记录
        ReportHelper.report(adRequest.upLogMap, adRequest.getSdkAdInfo().showEvent);
        rewardListener.onAdShow();
        // Marks the wrapper as displayed, which keeps later onVideoError calls from notifying the
        // load callback.
        csjRewardVideo.onAdShow();
        CsjReporter.getInstance();
        CsjReporter.reportCreative(rewardVideoAd, 6);
    }

    @Override
    public final void onAdVideoBarClick() {
        //点击记录
        ReportHelper.report(adRequest.upLogMap, adRequest.getSdkAdInfo().clickEvent);
        rewardListener.onAdClick();
    }

    @Override
    public final void onAdClose() {
        rewardListener.onAdClosed();
    }

    @Override
    public final void onVideoComplete() {
        rewardListener.onVideoComplete();
    }

    @Override
    public final void onVideoError() {
        //回调实时记录
        adRequest.upLogMap.put("errcode", 214);
        // The error is always written to the map and reported as a load event.
        adRequest.upLogMap.put("errmsg", "\u89c6\u9891\u9519\u8bef");
        ReportHelper.report(adRequest.upLogMap, adRequest.getSdkAdInfo().loadEvent);

        if (adLoadCallback != null) {
            // The holder is notified only while the ad has not yet been shown, so it is not told
            // of a load failure after display.
            if(csjRewardVideo != null && !csjRewardVideo.hasShown()){
                adLoadCallback.notifyError(214, "\u89c6\u9891\u9519\u8bef");
            }
        }
    }

    @Override
    public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // The SDK's verdict, amount and reward name are passed through unchanged.
        rewardListener.onReward(rewardVerify, rewardAmount, rewardName);
    }

    @Override
    public final void onSkippedVideo() {
        //do nothing here
    }
}
