/*
 * Adapts the GDT reward video to the Mob SDK. loadAd builds a fresh RewardVideoAD with this proxy
 * as its listener, and onADLoad gives the app a MobRewardVideo whose showAd plays that same
 * object. Reports go through ReportHelper with the request's load, show and click events and the
 * one upLogMap kept for the proxy's life. The shown flag, set when GDT reports the video shown, is
 * read by both hasShown and onError.
 */
package com.mob.ad.plugins.four.reward;

import android.app.Activity;

import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.RewardOption;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/** Loads one GDT reward video per loadAd call; the app plays it with showAd. */
public class RewardVideoProxy implements DelegateChain, RewardVideoAdDelegate, RewardVideoADListener, PublicMethodKeeper {
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private RewardOption option;
    private AdRequest sdkAdInfo;
    private AdListenerHolder<RewardVideoAdListener> listenerHolder;
    private RewardVideoAD rewardVideoAD;
    /**
     * False until onADShow and never reset, so it stays true for the rest of the proxy's life,
     * even across a new loadAd.
     */
    private boolean shown;

    public RewardVideoProxy(Activity activity, RewardOption option, AdRequest sdkAdInfo, RewardVideoAdListener adListener) {
        this.activity = activity;
        this.option = option;
        this.sdkAdInfo = sdkAdInfo;
        upLogMap = ReportHelper.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        ReportHelper.reportLoad(upLogMap);
        // A new RewardVideoAD per call replaces the old one, and showAd always plays whichever was
        // loaded last.
        rewardVideoAD = new RewardVideoAD(activity, sdkAdInfo.appId, sdkAdInfo.codeId, this);
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        ReportHelper.report(upLogMap, sdkAdInfo.loadEvent);
        // The app gets the video on load, before onVideoCached, and decides itself when to call
        // showAd.
        listenerHolder.getListener().onAdLoad(new MobRewardVideo() {
            @Override
            public void showAd() {
                rewardVideoAD.showAD();
            }

            @Override
            public boolean hasShown() {
                return shown;
            }
        });
    }

    @Override
    public void onVideoCached() {
        listenerHolder.getListener().onVideoCached();
    }

    @Override
    public void onADShow() {
        // Set before the report and the app callback so that hasShown already returns true inside
        // onAdShow.
        shown = true;
        ReportHelper.report(upLogMap, sdkAdInfo.showEvent);
        listenerHolder.getListener().onAdShow();
    }

    @Override
    public void onADExpose() {
        listenerHolder.getListener().onAdExpose();
        // No event is reported here; the show event was reported in onADShow.
        AdInfoReader.getInstance().reportAdInfo(upLogMap, rewardVideoAD, 6);
    }

    @Override
    public void onReward() {
        // This GDT callback carries no reward details, so the app always receives the same fixed
        // arguments: true, 1 and an empty string.
        listenerHolder.getListener().onReward(true, 1, "");
    }

    @Override
    public void onADClick() {
        ReportHelper.report(upLogMap, sdkAdInfo.clickEvent);
        listenerHolder.getListener().onAdClick();
    }

    @Override
    public void onVideoComplete() {
        listenerHolder.getListener().onVideoComplete();
    }

    @Override
    public void onADClose() {
        listenerHolder.getListener().onAdClosed();
    }

    @Override
    public void onError(AdError error) {
        upLogMap.put("errcode", error.getErrorCode());
        upLogMap.put("errmsg", error.getErrorMsg());
        // The error is reported with the load event whether or not the video has shown.
        ReportHelper.report(upLogMap, sdkAdInfo.loadEvent);
        // Once the video has shown, an error is only logged.
        if (!shown) {
            listenerHolder.notifyError(error.getErrorCode(), error.getErrorMsg());
        }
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
