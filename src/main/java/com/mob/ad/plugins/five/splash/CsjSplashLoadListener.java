/*
 * Handles the SDK's splash load result for one CsjSplashLoader. A failure or timeout is written
 * into the loader's upLogMap and reported. It is then passed either to the status listener with
 * the next delegate in the chain, so another source can be tried, or to the app's listener when no
 * next splash delegate exists. A successful load attaches the SDK's splash view to the loader's
 * container and hands a CSJSplashAd to onLoaded.
 */
package com.mob.ad.plugins.five.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;

public final class CsjSplashLoadListener implements TTAdNative.SplashAdListener {

    private CsjSplashLoader delegate;
    private SplashAdListener adListener;
    private SplashAdLoader.SplashStatusListener statusListener;
    /**
     * Optional. When it is present it replaces the SDK's own countdown and acts as the close
     * control.
     */
    private View clickView;

    public CsjSplashLoadListener(CsjSplashLoader loader, SplashAdListener adLoadCallback, SplashAdLoader.SplashStatusListener splashStatusListener,View clickView) {
        delegate = loader;
        adListener = adLoadCallback;
        statusListener = splashStatusListener;
        this.clickView = clickView;
    }

    @Override
    public final void onError(int code, String errorMsg) {
        //加载失败实时记录
        delegate.upLogMap.put("errcode", code);
        delegate.upLogMap.put("errmsg", errorMsg);
        ReportHelper.report(delegate.upLogMap, delegate.getSdkAdInfo().loadEvent);

        // The next delegate is used only when it is a SplashAdDelegate and a status listener
        // exists; in every other case the error goes to the app's listener, if one is set.
        if (delegate.getNext() != null && delegate.getNext() instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashError((SplashAdDelegate) delegate.getNext());
        } else if (adListener != null) {
            adListener.onError(code, errorMsg);
        }
    }

    @Override
    public final void onTimeout() {
        //加载超时实时记录
        delegate.upLogMap.put("errcode", 213);
        delegate.upLogMap.put("errmsg", "\u52a0\u8f7d\u5f00\u5c4f\u5e7f\u544a\u8d85\u65f6");
        ReportHelper.report(delegate.upLogMap, delegate.getSdkAdInfo().loadEvent);

        // The same fallback rule as onError, using code 213 for a timeout.
        if (delegate.getNext() != null && delegate.getNext() instanceof SplashAdDelegate && statusListener != null) {
            statusListener.onSplashError((SplashAdDelegate) delegate.getNext());
        } else if (adListener != null) {
            adListener.onError(213, "\u52a0\u8f7d\u5f00\u5c4f\u5e7f\u544a\u8d85\u65f6");
        }
    }

    @Override
    public final void onSplashAdLoad(TTSplashAd ttSplashAd) {//拉取到了广告

        //拉取成功实时记录
        ReportHelper.report(delegate.upLogMap, delegate.getSdkAdInfo().loadEvent);

        // When the listener or the ad is null, only the load report happens and no view is added.
        if (adListener != null && ttSplashAd != null) {
            boolean supportCountDown = false;
            if (clickView != null) {
                supportCountDown = true;
                // Disables the SDK countdown. The true flag then makes
                // CsjSplashInteractionListener run its own five-second timer.
                ttSplashAd.setNotAllowSdkCountdown();
                //点击清除界面
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adListener != null) {
                            // This close bypasses the interaction listener, so it is delivered at
                            // once, with no pause check and no timer cancel.
                            adListener.onAdClosed();
                        }
                    }
                });
            }
            View csjSplashView = ttSplashAd.getSplashView();
            // The view is added before onLoaded, so getAdView already holds the ad when the app
            // receives it.
            delegate.getView().addView(csjSplashView);
            adListener.onLoaded(new CSJSplashAd(delegate, ttSplashAd, adListener,supportCountDown));
        }

    }
}
