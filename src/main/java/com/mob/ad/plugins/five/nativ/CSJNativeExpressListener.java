/*
 * Handles the load, render and interaction callbacks for one native express request and joins the
 * SDK ad to the host listener through CSJNativeExpressAd. On load it installs a dislike callback,
 * wraps the ad and hands the wrapper to the host. When rendering succeeds, the wrapper's
 * placeholder is replaced in its parent by the SDK's rendered view. Tracking uploads use the log
 * map of the NativeAdContext. Request errors go through the AdListenerHolder, while render
 * results, exposure and closing go straight to the host listener.
 */
package com.mob.ad.plugins.five.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.utils.ViewUtils;

import java.util.List;

public final class CSJNativeExpressListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private CSJNativeExpressAd nativeExpressAd;
    private Activity activity;
    private com.mob.adsdk.nativ.express.NativeExpressAdListener adListener;
    private NativeAdContext adContext;
    private AdListenerHolder listenerHolder;

    public CSJNativeExpressListener(Activity activity, NativeAdContext mNativeAdContext,
                                    AdListenerHolder<com.mob.adsdk.nativ.express.NativeExpressAdListener> mPair) {
        this.adContext = mNativeAdContext;
        this.activity = activity;
        this.listenerHolder = mPair;
        // The raw listener is kept for load, render, exposure and close events; only request
        // errors are routed through the holder.
        this.adListener = mPair.getListener();
    }

    @Override
    public final void onError(int code, String message) {
        adContext.upLogMap.put("errcode", code);
        adContext.upLogMap.put("errmsg", message);
        AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().loadTrackers);
        if (listenerHolder != null) {
            listenerHolder.onError(code, message);
        }
    }

    @Override
    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (null != ads && ads.size() > 0) {
            // 设置dislike回调
            TTNativeExpressAd expressAd = ads.get(0);
            // Only the first ad is used. Picking a dislike reason hides the placeholder and rendered views and
            // reports the ad as closed, while cancelling does nothing.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public final void onSelected(int value, String dislikePosition) {
                    // Depending on whether the render swap has already happened, either the
                    // placeholder or the SDK view is the one in the layout, which is why both are
                    // hidden.
                    if (null != nativeExpressAd.getExpressAdView()) {
                        nativeExpressAd.getExpressAdView().setVisibility(View.GONE);
                    }
                    View renderedView = nativeExpressAd.getExpressAd().getExpressAdView();
                    if (null != renderedView) {
                        renderedView.setVisibility(View.GONE);
                    }
                    if (null != adListener) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public final void onCancel() {
                }
            });
            // The dislike callback reads nativeExpressAd only when it fires, so it sees this
            // wrapper. The wrapper's constructor also makes this object the ad's interaction
            // listener.
            nativeExpressAd = new CSJNativeExpressAd(adContext.getSdkAdInfo(), expressAd,
                    CSJNativeExpressListener.this);
            if (null != adListener) {
                adListener.onAdLoaded(nativeExpressAd);
            }
            // Load success is uploaded to the load trackers after the host has been notified.
            AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().loadTrackers);
        } else {
            // A null or empty list reaches the host as a loaded null ad rather than as an error.
            // It is still logged to the load trackers with code -1.
            adListener.onAdLoaded(null);
            adContext.upLogMap.put("errcode", -1);
            adContext.upLogMap.put("errmsg", "无广告");
            AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().loadTrackers);
        }
    }

    @Override
    public final void onAdClicked(View view, int i) {
        // View details come from the wrapper's placeholder, not from the view the SDK passes in.
        ViewUtils.collectViewInfo(nativeExpressAd.getExpressAdView(), adContext.upLogMap);
        AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().clickTrackers);
        if (nativeExpressAd.getInteractionListener() != null) {
            nativeExpressAd.getInteractionListener().onAdClicked();
        }
    }

    @Override
    public final void onAdShow(View view, int i) {
        ViewUtils.collectViewInfo(nativeExpressAd.getExpressAdView(), adContext.upLogMap);
        AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().showTrackers);
        if (adListener != null) {
            adListener.onAdExposure();
        }
        if (null != nativeExpressAd) {
            CsjReporter.getInstance();
            CsjReporter.reportCreative(nativeExpressAd.getExpressAd(), 8);
        }
    }

    @Override
    public final void onRenderFail(View view, String msg, int errCode) {
        adContext.upLogMap.put("errcode", errCode);
        adContext.upLogMap.put("errmsg", msg);
        AdLogUploader.report(adContext.upLogMap, adContext.getSdkAdInfo().loadTrackers);
        if (adListener != null) {
            // Render failure is not sent through the listener holder; it goes only to the host
            // listener's onRenderFail.
            adListener.onRenderFail();
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        if (null != nativeExpressAd && null != nativeExpressAd.getParent()) {
            // 渲染成功后，替换原有的布局，将展示view添加到布局中
            final ViewGroup viewGroup = nativeExpressAd.getParent();
            // The rendered SDK view takes over the placeholder's layout params, so it keeps the
            // same size and position rules in the container. If the placeholder was never
            // attached, nothing is swapped, but onRenderSuccess is still sent.
            ViewGroup.LayoutParams layoutParams = nativeExpressAd.getExpressAdView().getLayoutParams();
            viewGroup.removeView(nativeExpressAd.getExpressAdView());
            viewGroup.addView(nativeExpressAd.getExpressAd().getExpressAdView(), layoutParams);
        }
        if (adListener != null) {
            adListener.onRenderSuccess();
        }
    }
}
