/*
 * Adapts the GDT splash to the Mob SDK's splash chain. loadAd makes a SplashAD with the skip view
 * and timeout and has GDT fetch and show it straight into the container. On load the expiry time
 * is kept; on present the app gets a SplashAd whose view is that container. Unlike the other GDT
 * proxies, callbacks go straight to adListener with no AdListenerHolder. Failures from GDT and
 * from fetchOnly both go through the private onError, which hands control to the next splash
 * delegate when there is one.
 */
package com.mob.ad.plugins.four.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;
import com.mob.adsdk.splash.SplashInteractionListener;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * One GDT link in a chain of splash sources: the splash shows in the loader's container; on no
 * advert, control passes to getNext() when it is a SplashAdDelegate, otherwise the error goes to
 * adListener.
 */
public class SplashProxy implements DelegateChain, SplashAdDelegate, SplashADListener, PublicMethodKeeper {
    /**
     * Made from the request and stamped with the adapter's SDK version; error fields put in by
     * onError stay for any later report.
     */
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private ViewGroup container;
    private View skipView;
    private AdRequest sdkAdInfo;
    private SplashAdListener adListener;
    private int timeout;
    private SplashAdLoader.SplashStatusListener statusListener;
    private SplashAD splashAD;
    /**
     * Zero until onADLoaded stores the value GDT gives.
     */
    private long expireTimestamp;
    private SplashInteractionListener interactionListener;

    public SplashProxy(Activity activity, ViewGroup container, View skipView, AdRequest sdkAdInfo, SplashAdListener adListener, int timeout, SplashAdLoader.SplashStatusListener statusListener) {
        this.activity = activity;
        this.container = container;
        this.skipView = skipView;
        this.sdkAdInfo = sdkAdInfo;
        this.adListener = adListener;
        this.timeout = timeout;
        this.statusListener = statusListener;
        upLogMap = ReportHelper.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
    }

    @Override
    public void loadAd() {
        ReportHelper.reportLoad(upLogMap);
        splashAD = new SplashAD(activity, skipView, sdkAdInfo.appId, sdkAdInfo.codeId, this, timeout);
        // Fetch and show happen in one call; the advert appears in the container without the app
        // calling showAd.
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void preLoad() {
    }

    /** Nothing is preloaded, so fetchOnly always finds no advert. */
    @Override
    public void fetchOnly() {
        // Takes the same error path as a GDT failure, so the chain can move on to the next source.
        onError(232, "\u672a\u9884\u5148\u62c9\u53d6\u5230\u5f00\u5c4f\u5e7f\u544a");
    }

    /**
     * Reports the error with the load event, then picks one receiver: the status listener gets the
     * next delegate when next is a SplashAdDelegate and a status listener was given; otherwise
     * adListener gets the code and message. If neither holds, e.g. next and adListener are both
     * null, the error is only reported.
     */
    private void onError(int code, String message) {
        upLogMap.put("errcode", code);
        upLogMap.put("errmsg", message);
        ReportHelper.report(upLogMap, sdkAdInfo.loadEvent);
        if (next instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashError((SplashAdDelegate) next);
        } else if (adListener != null) {
            adListener.onError(code, message);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Stored here and read later by getExpireTimestamp on the SplashAd handed over in
        // onADPresent.
        this.expireTimestamp = expireTimestamp;
        ReportHelper.report(upLogMap, sdkAdInfo.loadEvent);
    }

    @Override
    public void onADPresent() {
        // The app hears of the load only when the advert is presented, not in onADLoaded.
        adListener.onLoaded(new SplashAd() {
            @Override
            public View getAdView() {
                // As with the CSJ splash, the container is the advert's view.
                return container;
            }

            // Does nothing, because fetchAndShowIn has already placed the advert in the container.
            @Override
            public void showAd() {
            }

            @Override
            public long getExpireTimestamp() {
                return expireTimestamp;
            }

            @Override
            public void setInteractionListener(SplashInteractionListener listener) {
                interactionListener = listener;
            }

            @Override
            public SplashInteractionListener getInteractionListener() {
                return interactionListener;
            }
        });
    }

    @Override
    public void onADExposure() {
        ReportHelper.report(upLogMap, sdkAdInfo.showEvent);
        adListener.onAdExposure();
        AdInfoReader.getInstance().reportAdInfo(upLogMap, splashAD, 3);
    }

    @Override
    public void onADClicked() {
        ReportHelper.report(upLogMap, sdkAdInfo.clickEvent);
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Passes GDT's remaining time in milliseconds on unchanged.
        adListener.onAdTick(millisUntilFinished);
    }

    @Override
    public void onADDismissed() {
        // Dismissal reaches the app as a close; nothing is reported.
        adListener.onAdClosed();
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
