/*
 * Receives TTAdSdk's load, render, show, click and dislike callbacks for a banner and forwards
 * them to the framework's BannerAdListener. Each stage is reported through AdLogUploader using the
 * delegate's shared upLogMap. On load it keeps the first express ad, renders it and wraps it in a
 * CSJBannerAd; the wrapper reaches the host through onLoaded only after onRenderSuccess. Load and
 * render errors go through the AdListenerHolder, while load success, exposure and close go
 * straight to the raw listener. The bannerAd field holds the current wrapper, and destroyAd
 * releases it.
 */
package com.mob.ad.plugins.five.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ViewUtils;

import java.util.List;

public final class CsjBannerListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private AdListenerHolder listenerWrapper;
    private CsjBannerDelegate delegate;
    private CSJBannerAd bannerAd;

    private BannerAdListener adListener;
    private Activity activity;

    public CsjBannerListener(Activity activity, CsjBannerDelegate delegate, AdListenerHolder<BannerAdListener> listener) {
        this.activity = activity;
        this.delegate = delegate;
        this.listenerWrapper = listener;

        // The raw listener is cached for onLoaded, onAdExposure and onAdClosed, which bypass the
        // holder.
        this.adListener = listener.getListener();
    }

    @Override
    public final void onError(int code, String s) {
        // errcode and errmsg are written into the shared map and stay there for later reports from
        // this delegate.
        delegate.upLogMap.put("errcode", code);
        delegate.upLogMap.put("errmsg", s);
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTrack);

        if (listenerWrapper != null) {
            listenerWrapper.notifyError(code, s);
        }
    }

    @Override
    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        BannerAdListener l = adListener;
        // Only the first ad is used, even if the list holds more; the slot requests one.
        if (list != null && list.size() > 0) {
            // The loadTrack report is sent for a successful load as well as for failures.
            AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTrack);


            TTNativeExpressAd ad = list.get(0);
            ad.render();
            // The wrapper attaches this same listener (fetched back through the delegate), so its
            // show and click callbacks arrive here.
            this.bannerAd = new CSJBannerAd(delegate.getSdkAdInfo(), ad, delegate.getBannerAdListener());
            //关闭按钮监听
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s) {
                    // Picking a dislike reason hides the banner view with GONE rather than
                    // destroying it, then tells the host the ad was closed.
                    if (bannerAd.getAdView() != null) {
                        bannerAd.getAdView().setVisibility(View.GONE);
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (l != null) {
            // A null or empty list counts as a load failure with code -1. It is notified and
            // reported only when a raw listener is present.
            if (listenerWrapper != null) {
                listenerWrapper.notifyError(-1, "没有广告");
            }
            delegate.upLogMap.put("errcode", -1);
            delegate.upLogMap.put("errmsg", "没有广告");
            AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTrack);
        }
    }


    @Override
    public final void onAdClicked(View view, int type) {
        if (bannerAd != null) {
            // The ad view and the shared map are passed to ViewUtils.collectViewInfo before the
            // click is reported.
            ViewUtils.collectViewInfo(bannerAd.getAdView(), delegate.upLogMap);
        }
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().clickTrack);

        if (bannerAd.getInteractionListener() != null) {
            bannerAd.getInteractionListener().onAdClicked();
        }
    }

    @Override
    public final void onAdShow(View view, int type) {
        // The same view collection runs before the exposure report.
        if (bannerAd != null) {
            ViewUtils.collectViewInfo(bannerAd.getAdView(), delegate.upLogMap);
        }
        AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().showTrack);

        if (adListener != null) {
            adListener.onAdExposure();
        }
        if (bannerAd != null) {
            //上报
            CsjReporter.getInstance();
            // getInstance runs first so that CsjReporter's constructor fills the static sdkVersion
            // that reportCreative checks. Banners pass creative type 1.
            CsjReporter.reportCreative(bannerAd.getTtBannerAd(), 1);
        }
    }

    @Override
    public final void onRenderFail(View view, String s, int i) {
        if (listenerWrapper != null) {
            // A render failure reaches the host as an error carrying the SDK's code and message.
            listenerWrapper.notifyError(i, s);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float v, float v1) {
        BannerAdListener l = adListener;
        // onLoaded fires only after rendering succeeds, so the host receives a view that has
        // already been rendered.
        if (l != null) {
            l.onLoaded(bannerAd);
        }
    }

    public final void destroyAd() {
        // Does nothing before the first successful load. Later calls destroy the wrapped express
        // ad, but the wrapper stays referenced.
        if (bannerAd != null && bannerAd.getTtBannerAd() != null) {
            bannerAd.getTtBannerAd().destroy();
        }
    }


}
