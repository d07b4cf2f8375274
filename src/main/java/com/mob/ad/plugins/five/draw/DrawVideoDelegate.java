/*
 * Wraps one express draw-feed request to the openadsdk SDK for the delegate chain. loadAd reports
 * the request and asks for a single advert, and the SDK answers through this object's listener
 * methods. A loaded advert is reported to the load trackers and then rendered; the app receives
 * its view only when rendering succeeds. Load failures and render failures both go through
 * onError. upLogMap is shared by every report, so fields written by an earlier step, such as the
 * error fields or collected view info, travel with later reports.
 */
package com.mob.ad.plugins.five.draw;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.draw.DrawAdListener;
import com.mob.adsdk.draw.DrawVideoAdDelegate;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.adsdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one express draw advert per loadAd call; once rendered, its view goes to the app, and its
 * show and taps are reported to the entry's trackers.
 */
public class DrawVideoDelegate implements DelegateChain, DrawVideoAdDelegate, TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener, PublicMethodKeeper {
    /**
     * Set by setNext and returned by getNext; nothing in this class follows it itself.
     */
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    private TTAdNative adNative;
    /**
     * One map per delegate, reused for the request, load, show and click reports.
     */
    public HashMap<String, Object> upLogMap;
    private AdListenerHolder<DrawAdListener> listenerHolder;
    /**
     * Kept from load until show, so the view handed out and the creative report refer to the
     * advert that was rendered.
     */
    private TTNativeExpressAd drawAd;

    public DrawVideoDelegate(Activity activity, AdRequest sdkAdInfo, DrawAdListener adListener) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        // Created once per delegate; each loadAd call reuses it.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        // Stamps every report from this delegate with the SDK version.
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // Asks for a single express view of 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080, 1920)
                .build();
        // Callbacks arrive on this object: onError or onNativeExpressAdLoad, then onRenderSuccess
        // or onRenderFail.
        adNative.loadExpressDrawFeedAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // The error fields stay in upLogMap after this, so later reports from the same delegate
        // carry them too.
        upLogMap.put("errcode", code);
        upLogMap.put("errmsg", message);
        // Failures go to the same load trackers as a success; the error fields tell them apart.
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        listenerHolder.notifyError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        // Only the first advert is used; it reaches the app once rendered.
        drawAd = ads.get(0);
        // The listener is set before render so that the render result and later show and click
        // events reach this object.
        drawAd.setExpressInteractionListener(this);
        drawAd.render();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        List<View> views = new ArrayList<>();
        // Hands over the advert's own express view rather than the view argument of this callback.
        views.add(drawAd.getExpressAdView());
        listenerHolder.getListener().onAdLoad(views);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // A render failure comes after the load was already reported, so the load trackers then
        // receive a second report carrying the error.
        onError(code, message);
    }

    @Override
    public void onAdShow(View view, int type) {
        // View info is written into the map before the report so the show report includes it;
        // clicks do the same.
        ViewUtils.collectViewInfo(view, upLogMap);
        AdLogUploader.report(upLogMap, sdkAdInfo.showTrackers);
        // The app is told only after the show trackers have been sent.
        listenerHolder.getListener().onAdExposure();
        CsjReporter.getInstance();
        CsjReporter.reportCreative(drawAd, 7);
    }

    @Override
    public void onAdClicked(View view, int type) {
        ViewUtils.collectViewInfo(view, upLogMap);
        AdLogUploader.report(upLogMap, sdkAdInfo.clickTrackers);
        listenerHolder.getListener().onAdClicked();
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
