/*
 * Connects Baidu native feed callbacks to the host SDK's express-ad listener. onNativeLoad wraps
 * the first response in a BDNativeExpressAd and keeps it in expressAd, which the video-cache and
 * click callbacks read later, so those callbacks do nothing until a load has succeeded. Load
 * success and failure both upload the loader's upLogMap with the load report, and a failure first
 * writes errcode and errmsg into it. Errors reach the caller through the AdListenerHolder, and
 * other events go to the listener it held when this object was built.
 */
package com.mob.ad.plugins.thirteen.nativ;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ViewUtils;

import java.util.List;

/**
 * BD native listener
 */

public final class BDNativeAdListener implements BaiduNative.VideoCacheListener {

    private BDNativeExpressAd expressAd;
    private NativeExpressAdListener listener;
    private AdListenerHolder<NativeExpressAdListener> callback;
    private BDNativeExpressLoader loader;

    public BDNativeAdListener(BDNativeExpressLoader loader, AdListenerHolder<NativeExpressAdListener> callback) {
        this.callback = callback;
        listener = callback.getListener();
        this.loader = loader;
    }


    /**
     * A null or empty list is handled like a failure, with errcode -1 and a fixed no-ad message
     * sent to both the log and callback.onError. When the list is non-empty, every response after
     * index 0 is ignored.
     */
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            expressAd = new BDNativeExpressAd(loader, list.get(0), listener);
            listener.onAdLoaded(expressAd);
            // The success report goes out after onAdLoaded, with no errcode written for this load.
            AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        } else {
            loader.upLogMap.put("errcode", -1);
            loader.upLogMap.put("errmsg", "无广告");
            AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
            if (callback != null) {
                callback.onError(-1, "无广告");
            }
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // The enum constant's name is the error text, both in the uploaded log and in onError. The
        // code is always -1.
        loader.upLogMap.put("errcode", -1);
        loader.upLogMap.put("errmsg", nativeErrorCode.name());
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        if (callback != null) {
            callback.onError(-1, nativeErrorCode.name());
        }
    }

    /**
     * Forwards only when an ad has been built and the caller has registered a media listener
     * through setExpressAdMediaListener. Otherwise the event is dropped.
     */
    public void onVideoDownloadSuccess() {
        MobAdLogger.d("onVideoDownloadSuccess");
        if (expressAd != null && expressAd.getExpressAdMediaListener() != null) {
            expressAd.getExpressAdMediaListener().onVideoLoaded();
        }
    }

    public void onVideoDownloadFailed() {
        MobAdLogger.d("onVideoDownloadFailed");
        if (expressAd != null && expressAd.getExpressAdMediaListener() != null) {
            expressAd.getExpressAdMediaListener().onVideoError(-1, "onVideoDownloadFailed");
        }
    }

    public void onLpClosed() {
        listener.onAdClosed();
    }

    /**
     * View metrics are collected into upLogMap before the upload so that the click report carries
     * them. The caller's onAdClicked is called only if an interaction listener was set.
     */
    public void onAdClick() {
        if (expressAd != null) {
            ViewUtils.collectViewInfo(expressAd.getExpressAdView(), loader.upLogMap);
            AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().clickReport);
            if (expressAd.getInteractionListener() != null)
                expressAd.getInteractionListener().onAdClicked();
        }
    }
}
