/*
 * Loads and shows an interstitial through one native interstitial object that is held in static
 * fields and shared by all loader instances, and reused while the ad unit id stays the same.
 * loadAd starts a three-second timeout and logs the request. It then either shows an ad that is
 * already ready, or starts loading with one retry after a second. The pendingLoad flag ties these
 * paths together: once showAD or the timeout clears it, neither the timeout error nor a late
 * onAdReady has any effect.
 */
package com.mob.ad.plugins.thirteen.inter;

import android.app.Activity;
import android.os.CountDownTimer;

import com.baidu.mobads.InterstitialAd;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.adsdk.utils.UICallback;

import java.util.HashMap;

public class BDInterstitialLoader implements DelegateChain, InterstitialAdDelegate, PublicMethodKeeper {


    private Activity activity;
    /**
     * Static: a new loader, destroy or showAD replaces or clears this instance for every loader.
     */
    private static com.baidu.mobads.InterstitialAd baiduInterstitialAd;
    private static String baiduAdUnitId;
    private BDInterstitialListener listener;
    private AdRequest sdkAdInfo;
    private DelegateChain next;
    private boolean pendingLoad = true;
    private AdListenerHolder listenerHolder;
    public HashMap<String, Object> upLogMap;

    public BDInterstitialLoader(Activity activity, AdRequest sdkAdInfo, InterstitialAdListener interstitialListener) {
        this.sdkAdInfo = sdkAdInfo;
        this.activity = activity;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", BaiduConfig.getAdxVer());
        // Rebuilds when no instance exists or the unit id differs, using a null-safe compare.
        // Stored "A" and requested "B" rebuild; stored null and requested null reuse.
        if (baiduInterstitialAd == null || (baiduAdUnitId == null ? sdkAdInfo.adUnitId != null : !baiduAdUnitId.equals(sdkAdInfo.adUnitId))) {
            baiduInterstitialAd = new com.baidu.mobads.InterstitialAd(activity, sdkAdInfo.adUnitId);
            baiduAdUnitId = sdkAdInfo.adUnitId;
        }
        this.listenerHolder = new AdListenerHolder<>(this, interstitialListener);
        listener = new BDInterstitialListener(this, listenerHolder);
        // Set even on a reused instance, so callbacks go only to the listener of the most recently
        // constructed loader.
        baiduInterstitialAd.setListener(listener);
    }

    @Override
    public void destroy() {
        if (baiduInterstitialAd != null) {
            baiduInterstitialAd.destroy();
            // Nulls the shared instance, and loadAd on any loader recreates it.
            baiduInterstitialAd = null;
        }
    }

    @Override
    public void loadAd() {
        /**
         * 假设3秒后加载仍然失败，就会回调加载失败
         */
        CountDownTimer timer = new CountDownTimer(3000, 3000) {
            @Override
            public final void onTick(long l) {

            }

            @Override
            public final void onFinish() {
                // Fires only if nothing settled the load within 3000 ms. Clearing pendingLoad
                // first keeps a later onAdReady from showing the ad after the error.
                if (listener != null && pendingLoad) {
                    pendingLoad = false;
                    //=====上报错误信息
                    upLogMap.put("errcode", -1);
                    upLogMap.put("errmsg", "广告加载超时");
                    AdLogUploader.report(upLogMap, sdkAdInfo.loadReport);
                    listenerHolder.onError(-1, "广告加载超时");
                }
            }
        };
        timer.start();
        //=====上报请求信息
        AdLogUploader.reportRequest(upLogMap);
        if (baiduInterstitialAd == null) {
            baiduInterstitialAd = new com.baidu.mobads.InterstitialAd(activity, sdkAdInfo.adUnitId);
            baiduAdUnitId = sdkAdInfo.adUnitId;
            baiduInterstitialAd.setListener(listener);
        }
        // An ad that is already ready on the shared instance, for example one left by an earlier
        // loader, is shown without a new request.
        if (baiduInterstitialAd.isAdReady()) {
            showAD();
        } else {//==加载广告
            baiduInterstitialAd.loadAd();
            HandlerBridge.getInstance().postDelayed(new UICallback() {
                @Override
                public final void onDone() {
                    // A single retry after 1000 ms, skipped if the load has settled or destroy has
                    // cleared the instance.
                    if (pendingLoad && baiduInterstitialAd != null) {
                        baiduInterstitialAd.loadAd();
                    }
                }
            }, 1000);
        }
    }

    public synchronized void showAD() {
        if (baiduInterstitialAd.isAdReady()) {
            if (pendingLoad) {
                baiduInterstitialAd.showAd(activity);
            }
        } else {
            // Not ready, so a fresh instance is built and loading restarts; pendingLoad is cleared
            // below, so that load's onAdReady returns early.
            baiduInterstitialAd = new com.baidu.mobads.InterstitialAd(activity, sdkAdInfo.adUnitId);
            baiduAdUnitId = sdkAdInfo.adUnitId;
            baiduInterstitialAd.setListener(listener);
            baiduInterstitialAd.loadAd();
        }
        // Cleared on both paths, which also disarms the timeout error.
        pendingLoad = false;
    }


    /** False once showAD has run or the timeout has reported its error. */
    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public int getECPM() {
        return -1;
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

    public InterstitialAd getInterstitialAD() {
        return baiduInterstitialAd;
    }
}
