/*
 * Drives a banner from the com.qq.e SDK for the delegate chain. loadAd reports the request,
 * destroys any earlier banner view and starts a new one with this object as its listener. The SDK
 * then calls onNoAD or onADReceive, and later onADExposure, onADClicked and onADClosed. On
 * receive, the app gets a BannerAd whose view and interaction listener are read from this object's
 * fields, so they follow whichever banner and listener are current.
 */
package com.mob.ad.plugins.four.banner;

import android.app.Activity;
import android.view.View;

import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.adsdk.banner.BannerAd;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.banner.BannerInteractionListener;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/** Loads one GDT banner per loadAd call (the CSJ banner delegate's constructor shape); its view goes to the app once received. */
public class BannerProxy implements DelegateChain, BannerAdDelegate, UnifiedBannerADListener, PublicMethodKeeper {
    /**
     * Shared by all reports from this proxy; error fields written by onNoAD stay for later ones.
     */
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    private AdListenerHolder<BannerAdListener> listenerHolder;
    /**
     * Replaced on each loadAd; the BannerAd handed out reads this field at call time, so after a
     * reload it returns the new view.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set through the BannerAd and null until the app sets it; while it is null, clicks reach only
     * the trackers.
     */
    private BannerInteractionListener interactionListener;

    public BannerProxy(Activity activity, MobADSize adSize, AdRequest sdkAdInfo, BannerAdListener adListener) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // The earlier banner is destroyed before a new one replaces it, so repeated loads leave a
        // single live banner view.
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Built with the entry's app id and code id; the SDK reports back to this object.
        bannerView = new UnifiedBannerView(activity, sdkAdInfo.appId, sdkAdInfo.codeId, this);
        bannerView.loadAD();
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        upLogMap.put("errcode", error.getErrorCode());
        upLogMap.put("errmsg", error.getErrorMsg());
        // Failures go to the same load trackers as a success, marked by the error fields.
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrack);
        listenerHolder.notifyError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrack);
        // The BannerAd keeps no state of its own; its three methods use this proxy's fields.
        listenerHolder.getListener().onLoaded(new BannerAd() {
            @Override
            public View getAdView() {
                return bannerView;
            }

            @Override
            public void setInteractionListener(BannerInteractionListener listener) {
                interactionListener = listener;
            }

            @Override
            public BannerInteractionListener getInteractionListener() {
                return interactionListener;
            }
        });
    }

    @Override
    public void onADExposure() {
        // Trackers are sent before the app is told of the exposure.
        AdLogUploader.report(upLogMap, sdkAdInfo.showTrack);
        listenerHolder.getListener().onAdExposure();
        AdInfoReader.getInstance().reportAdInfo(upLogMap, bannerView, 1);
    }

    @Override
    public void onADClosed() {
        // Closing is only passed to the app; nothing is reported.
        listenerHolder.getListener().onAdClosed();
    }

    @Override
    public void onADClicked() {
        AdLogUploader.report(upLogMap, sdkAdInfo.clickTrack);
        if (interactionListener != null) {
            interactionListener.onAdClicked();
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
