/*
 * Requests a splash ad for one AdRequest and acts as one link in a chain of splash delegates. The
 * constructor creates the SDK's native loader for the activity, builds the upLogMap that all the
 * listeners share, and creates one load listener. loadAd reports the load and issues the
 * asynchronous request, whose outcome reaches CsjSplashLoadListener. Preloading does nothing here,
 * so fetchOnly always reports error 232 and passes on to the next delegate or to the app.
 */
package com.mob.ad.plugins.five.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

public class CsjSplashLoader  implements DelegateChain, SplashAdDelegate, PublicMethodKeeper {

    /**
     * Public and shared: the load and interaction listeners write error and view entries into it,
     * and those entries stay for later reports.
     */
    public HashMap<String, Object> upLogMap;
    /**
     * Set through setNext; null means this is the last delegate, so errors go straight to the
     * app's listener.
     */
    private DelegateChain next = null;
    private ViewGroup container;
    private AdRequest sdkAdInfo;
    private SplashAdLoader.SplashStatusListener statusListener;
    private TTAdNative adNative;
    /**
     * Passed unchanged to loadSplashAd.
     */
    private int timeout;
    private Activity activity;
    private SplashAdListener adListener;
    private TTAdNative.SplashAdListener csjListener;

    public CsjSplashLoader(Activity activity, ViewGroup container,View clickView, AdRequest sdkAdInfo, SplashAdListener adLoadCallback, int timeout, SplashAdLoader.SplashStatusListener splashStatusListener) {
        this.activity = activity;
        this.container = container;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        this.sdkAdInfo = sdkAdInfo;
        this.timeout = timeout;
        //上报用的log map
        upLogMap = ReportHelper.createLogMap(this.sdkAdInfo);
        this.statusListener = splashStatusListener;
        this.adListener = adLoadCallback;
        // Added once here so every later report from this loader carries it.
        upLogMap.put("sdk_ver",CsjInit.getAdxVer());
        // Created once; every loadAd call reuses this listener and therefore the same clickView.
        csjListener = new CsjSplashLoadListener(this,adListener,statusListener,clickView);
    }

    /**
     * 拉取+展示
     */
    @Override
    public void loadAd() {
        //加载广告实时记录
        ReportHelper.reportLoad(upLogMap);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, csjListener, timeout);
    }

    @Override
    public void preLoad(){
        //do nothing
    }

    @Override
    public void fetchOnly() {
        //if not preloaded,return error
        upLogMap.put("errcode",232);
        upLogMap.put("errmsg","\u672a\u9884\u5148\u62c9\u53d6\u5230\u5f00\u5c4f\u5e7f\u544a");
        // The error is reported as a load event before it is handed on.
        ReportHelper.report(upLogMap,sdkAdInfo.loadEvent);
        // The same chaining rule as CsjSplashLoadListener, except that it calls onSplashFetch on
        // the next delegate.
        if (getNext() != null && getNext() instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashFetch((SplashAdDelegate) getNext());
        } else if (adListener != null) {
            adListener.onError(232, "\u672a\u9884\u5148\u62c9\u53d6\u5230\u5f00\u5c4f\u5e7f\u544a");
        }
    }


    /**
     * The container into which CsjSplashLoadListener adds the SDK's splash view.
     */
    public ViewGroup getView() {
        return container;
    }

    @Override
    public void setNext(DelegateChain delegate) {
        next = delegate;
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
