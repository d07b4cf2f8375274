/*
 * Receives the native ad callbacks for one BDNativeAdLoader and turns them into host events. A
 * successful load wraps the first response in a BDAdDataAdapter, failures go to the
 * AdListenerHolder, and video cache events go to whatever media listener bindMediaView has set.
 * The adapter calls reportExposure back once its container is visible.
 */
package com.mob.ad.plugins.thirteen.feed;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.mob.ad.plugins.thirteen.common.BaiduReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.nativ.feeds.AdMediaListener;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.MobAdLogger;

import java.util.ArrayList;
import java.util.List;

public final class BDNativeListener implements BaiduNative.VideoCacheListener {
    /**
     * Holds only the latest loaded response, and reportExposure reports this one.
     */
    private NativeResponse nativeResponse;
    private NativeAdListener adListener;
    private AdListenerHolder listenerHolder;
    private BDNativeAdLoader loader;
    private AdMediaListener mediaListener;

    public BDNativeListener(BDNativeAdLoader loader, AdListenerHolder<NativeAdListener> listenerHolder) {
        this.loader = loader;
        this.listenerHolder = listenerHolder;
        this.adListener = listenerHolder.getListener();
    }

    @Override
    public final void onNativeLoad(List<NativeResponse> list) {
        MobAdLogger.d("onNativeLoad");
        // A null or empty list is reported as an error; a missing listener produces no callback.
        if (list != null && adListener != null && list.size() > 0) {
            AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
            // Only the first response is used; any further entries in the list are dropped.
            nativeResponse = list.get(0);
            List<MobNativeAd> mobNativeAds = new ArrayList<>();
            mobNativeAds.add(new BDAdDataAdapter(loader, nativeResponse, this));
            adListener.onAdLoaded(mobNativeAds);
        } else if ((list == null || list.isEmpty()) && listenerHolder != null) {
            listenerHolder.onError(-1, "empty response");
        }
    }

    @Override
    public final void onNativeFail(NativeErrorCode errorCode) {
        //=====上报错误信息
        loader.upLogMap.put("errcode", -1);
        loader.upLogMap.put("errmsg", errorCode.name());
        AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().loadReport);
        if (listenerHolder != null) {
            listenerHolder.onError(-1, errorCode.name());
        }
    }

    /**
     * Video cache callbacks are dropped until bindMediaView has called setMediaListener.
     */
    public final void onVideoDownloadSuccess() {
        MobAdLogger.d("onVideoDownloadSuccess");
        if (mediaListener != null) {
            mediaListener.onVideoLoaded();
        }
    }

    public final void onVideoDownloadFailed() {
        MobAdLogger.d("onVideoDownloadFailed");
        if (mediaListener != null) {
            mediaListener.onVideoError();
        }
    }

    public final void onLpClosed() {
        adListener.onAdClosed();
    }

    public final void setMediaListener(AdMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Called by the adapter's exposure check once the container is visible and not yet counted. It
     * reports the stored response, then notifies the host.
     */
    public final void reportExposure() {
        BaiduReporter.getInstance().reportAd(nativeResponse, 9);
        adListener.onAdExposure();
    }

    public final void onAdClick() {

    }

}
