/*
 * Adapts the GDT unified interstitial to the Mob SDK's interstitial delegate. loadAd builds a
 * fresh UnifiedInterstitialAD with this proxy as its listener, and GDT then drives every later
 * step through the callbacks below. Each callback reports upLogMap with the matching tracker list
 * (load, show or click) and passes the event to the app listener held in listenerHolder. The one
 * upLogMap lives as long as the proxy, so fields put in by an earlier step, such as the error
 * code, stay in it for later reports. The InterstitialAd wrapper given to the app and the proxy
 * share one interactionListener field.
 */
package com.mob.ad.plugins.four.inter;

import android.app.Activity;

import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.interstitial.InteractionListener;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.interstitial.InterstitialAdMediaListener;
import com.mob.adsdk.interstitial.InterstitialOption;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/** Loads one GDT interstitial per loadAd call; once received, it is handed to the app and shown over the activity. */
public class InterstitialProxy implements DelegateChain, InterstitialAdDelegate, UnifiedInterstitialADListener, PublicMethodKeeper {
    /**
     * Built from the request in the constructor and stamped with the adapter's SDK version; every
     * report from this proxy sends this same map.
     */
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    private InterstitialOption option;
    private InterstitialAdMediaListener mediaListener;
    private AdListenerHolder<InterstitialAdListener> listenerHolder;
    /**
     * Set by loadAd before loadAD is called, so the receive and exposure callbacks find it; a
     * second loadAd replaces it.
     */
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Null until the app sets one through the wrapper; clicks before that are reported to the
     * trackers only.
     */
    private InteractionListener interactionListener;

    public InterstitialProxy(Activity activity, AdRequest sdkAdInfo, InterstitialAdListener adListener, InterstitialOption option, InterstitialAdMediaListener mediaListener) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        this.option = option;
        this.mediaListener = mediaListener;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // appId and codeId come straight from the request, and this proxy is the listener, so
        // GDT's callbacks arrive here.
        interstitialAD = new UnifiedInterstitialAD(activity, sdkAdInfo.appId, sdkAdInfo.codeId, this);
        interstitialAD.loadAD();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onNoAD(AdError error) {
        // The error fields go into the shared map before the load report, so that report carries
        // them.
        upLogMap.put("errcode", error.getErrorCode());
        upLogMap.put("errmsg", error.getErrorMsg());
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        listenerHolder.notifyError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        // The wrapper is handed over before show() so the app can set its interaction listener
        // before the advert is on screen.
        listenerHolder.getListener().onAdLoaded(new InterstitialAd() {
            @Override
            public void setInteractionListener(InteractionListener listener) {
                interactionListener = listener;
            }

            @Override
            public InteractionListener getInteractionListener() {
                return interactionListener;
            }
        });
        // Shown at once on receipt; the app gets no separate call to choose when.
        interstitialAD.show();
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        AdLogUploader.report(upLogMap, sdkAdInfo.showTrackers);
        listenerHolder.getListener().onAdExposure();
        // Runs after the app hears of the exposure, passing the shared map, the GDT advert object
        // and this proxy's fixed constant.
        AdInfoReader.getInstance().reportAdInfo(upLogMap, interstitialAD, 2);
    }

    @Override
    public void onADClicked() {
        AdLogUploader.report(upLogMap, sdkAdInfo.clickTrackers);
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public void onADClosed() {
        // Closing goes only to the app listener; nothing is reported to trackers.
        listenerHolder.getListener().onAdClosed();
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
