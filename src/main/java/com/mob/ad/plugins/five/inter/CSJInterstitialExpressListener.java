/*
 * Handles both the load and the interaction callbacks for one interstitial express request made by
 * CSJInterstitialLoader, using the loader's log map for tracker uploads. Control runs from load to
 * render to show. onNativeExpressAdLoad renders the first ad and builds the CSJInterstitialAd
 * wrapper. onRenderSuccess then hands that wrapper to the host and shows it at once on the
 * loader's activity. Load and render errors go through the AdListenerHolder. Close and exposure go
 * to the host listener, and clicks go to the wrapper's InteractionListener.
 */
package com.mob.ad.plugins.five.inter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.utils.ViewUtils;

import java.util.List;

public final class CSJInterstitialExpressListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    private CSJInterstitialAd interstitialAd;
    private final CSJInterstitialLoader loader;
   private AdListenerHolder listenerHolder;
   private InterstitialAdListener adListener;

    public CSJInterstitialExpressListener(CSJInterstitialLoader loader, AdListenerHolder<InterstitialAdListener> adListenerAdListenerHolder) {
        this.loader = loader;
       this.listenerHolder = adListenerAdListenerHolder;
        // The raw listener is kept so that success, exposure and close events bypass the holder;
        // in this class the holder carries only errors.
        this.adListener=adListenerAdListenerHolder.getListener();
    }

     @Override
    public final void onError(int code, String message) {
        loader.upLogMap.put("errcode", code);
        loader.upLogMap.put("errmsg", message);
        AdLogUploader.report(loader.upLogMap,loader.getSdkAdInfo().loadTrackers);
        if (null != listenerHolder) {
            listenerHolder.onError(code, message);
        }
    }

    @Override
    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad in the list is used. A null or empty list becomes an error with code
        // -1.
        TTNativeExpressAd ttInteractionAd = null;
        if (null != ads && ads.size() > 0) {
            ttInteractionAd = ads.get(0);
        }
        if (ttInteractionAd != null) {
            ttInteractionAd.render();
        } else {
            onError(-1, "no ad returned");
        }
        // The wrapper is created even when no ad came back, in which case it holds null; its
        // constructor skips the listener hookup then.
        interstitialAd = new CSJInterstitialAd(loader, ttInteractionAd, adListener);
    }


    @Override
    public final void onAdDismiss() {
        if (null != adListener) {
            adListener.onAdClosed();
        }
    }

    @Override
    public final void onAdClicked(View view, int i) {
        ViewUtils.collectViewInfo(view, loader.upLogMap);
        AdLogUploader.report(loader.upLogMap,loader.getSdkAdInfo().clickTrackers);
        if (interstitialAd.getInteractionListener()!=null){
            interstitialAd.getInteractionListener().onAdClicked();
        }
    }

    @Override
    public final void onAdShow(View view, int i) {
        ViewUtils.collectViewInfo(view, loader.upLogMap);
        AdLogUploader.report(loader.upLogMap,loader.getSdkAdInfo().showTrackers);
        // Exposure goes directly to the host listener. The creative report needs the wrapper, so
        // it is skipped while the wrapper is absent.
        this.adListener.onAdExposure();
        if (null != interstitialAd) {
            CsjReporter.getInstance();
            CsjReporter.reportCreative(interstitialAd.getTtInteractionAd(), 2);
        }
    }

    @Override
    public final void onRenderFail(View view, String msg, int errCode) {
        loader.upLogMap.put("errcode", errCode);
        loader.upLogMap.put("errmsg", msg);
        AdLogUploader.report(loader.upLogMap,loader.getSdkAdInfo().loadTrackers);
        if (listenerHolder != null) {
            listenerHolder.onError(errCode, msg);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        AdLogUploader.report(loader.upLogMap,loader.getSdkAdInfo().loadTrackers);
        // Render success is also uploaded to the load trackers. The ad is then shown immediately
        // instead of waiting for the host to call showAd.
        adListener.onAdLoaded(interstitialAd);
        interstitialAd.showAd(loader.getActivity());
    }

}
