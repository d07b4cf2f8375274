/*
 * Connects the SDK's splash interaction callbacks and the host activity's lifecycle to the app's
 * listeners, and reports clicks and exposures. Closing waits while the activity is paused: closeAd
 * records the request, and onResumed repeats it, so onAdClosed is delivered only while the
 * activity is resumed. With countdown enabled, a five-second timer started at exposure sends
 * onAdTick about every second and closes the ad when it finishes. Skip and time-over callbacks
 * from the SDK also close through the same path.
 */
package com.mob.ad.plugins.five.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mob.ad.plugins.five.csj.CsjClickHelper;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.bridge.ADTracker;
import com.mob.adsdk.bridge.LifecycleHelper;
import com.mob.adsdk.report.ReportHelper;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashInteractionListener;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.tools.utils.ReflectHelper;

import java.util.HashMap;

public final class CsjSplashInteractionListener implements TTSplashAd.AdInteractionListener, ADTracker {

    private CsjSplashLoader delegate;
    private SplashInteractionListener interactionListener;
    private SplashAdListener adListener;
    /**
     * Registered in the constructor with the loader's activity and unregistered only inside
     * closeAd.
     */
    private LifecycleHelper activityTracker = new LifecycleHelper();
    /**
     * Set by onPaused and cleared by onResumed; closeAd checks it to decide whether to close now
     * or wait.
     */
    private boolean paused = false;
    /**
     * Once set this stays true, so every later onResumed calls closeAd again.
     */
    private boolean closeRequested = false;
    private CSJSplashAd csjSplashAd;
    private CountDownTimer countDownTimer;
    private boolean countdownEnabled =false;


    public CsjSplashInteractionListener(CsjSplashLoader loader,
                                        CSJSplashAd splashAd,
                                        SplashInteractionListener interactionListener,
                                        SplashAdListener adLoadCallback,
                                        boolean countdownEnabled) {
        delegate = loader;
        this.csjSplashAd = splashAd;
        this.interactionListener = interactionListener;
        this.adListener = adLoadCallback;
        this.countdownEnabled =countdownEnabled;
        if(this.countdownEnabled) {
            MobAdLogger.i("initCountDown: ");
            // 5000 ms total in 1000 ms steps, giving ticks of about 5000, 4000, 3000, 2000 and
            // 1000 before onFinish. The timer is only created here; onAdShow starts it.
            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MobAdLogger.i("onAdTick: " + String.valueOf(millisUntilFinished));
                    if (adListener != null) {
                        adListener.onAdTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    MobAdLogger.i("onFinish: ");
                    closeAd();
                }
            };
        }
        // delegate must be non-null here, even though the callbacks below check it for null.
        activityTracker.register(delegate.getActivity(), this);
    }

    /**
     * When paused, only the flag is set and onResumed finishes the close. The close, the
     * unregistration and the timer cancel happen only when adListener is set. Nulling the timer
     * stops any further ticks or onFinish.
     */
    private void closeAd() {
        closeRequested = true;
        if (!paused) { //只有onResumed以后才会关闭广告
            if (adListener != null) {
                adListener.onAdClosed();
                activityTracker.unregister(this);
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }
    }

    @Override
    public final void onAdClicked(View view, int type) {
        if(delegate != null) {
            //收集上报信息 step1：收集控件大小信息
            ViewUtils.collectViewInfo(delegate.getView(), delegate.upLogMap);
            //收集上报信息 step2：收集点击数据
            CsjClickHelper.getInstance();
            HashMap<String, Object> logMap = delegate.upLogMap;
            View.OnClickListener listener = null;
            try {
                // The helper returns the click listener attached to the view. Its fields p, q, r,
                // s, t and u are read by reflection as char arrays and stored as strings under the
                // down and up keys, along with the view's measured size.
                listener = CsjClickHelper.getClickListener(view);
                if (listener != null) {
                    logMap.put("down_x", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "p")));
                    logMap.put("down_y", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "q")));
                    logMap.put("up_x", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "r")));
                    logMap.put("up_y", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "s")));
                    logMap.put("down_time", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "t")));
                    logMap.put("up_time", String.valueOf((char[]) ReflectHelper.getInstanceField(listener, "u")));
                    logMap.put("v_width", String.valueOf(view.getMeasuredWidth()));
                    logMap.put("v_height", String.valueOf(view.getMeasuredHeight()));
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            //收集上报信息 step3：点击上报
            ReportHelper.report(delegate.upLogMap, delegate.getSdkAdInfo().clickEvent);
        }
        //回调给sdk
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public final void onAdShow(View view, int type) {
        if(delegate != null) {
            // View info is collected first so the show report carries the container's size.
            ViewUtils.collectViewInfo(delegate.getView(), delegate.upLogMap);
            ReportHelper.report(delegate.upLogMap, delegate.getSdkAdInfo().showEvent);
        }
        MobAdLogger.i("onAdShow: ");
        if(countDownTimer != null) {
            // The countdown starts at exposure, not at construction, and only when countdown is
            // enabled.
            countDownTimer.start();
        }
        if(adListener != null) {
            adListener.onAdExposure();
        }
        //曝光上报
        if(csjSplashAd != null) {
            CsjReporter.getInstance();
            // Reports the creative with code 3; the reward listener uses 6.
            CsjReporter.reportCreative(csjSplashAd.getTtSplashAd(), 3);
        }
    }

    @Override
    public final void onAdSkip() {
        MobAdLogger.i("onAdSkip: ");
        // Goes through closeAd so the pause deferral applies.
        closeAd();
    }

    @Override
    public final void onAdTimeOver() {
        MobAdLogger.i("onAdTimeOver: ");
        // Same deferred close path as a skip.
        closeAd();
    }

    @Override
    public final void onCreated(Activity act, Bundle bundle) {
    }

    @Override
    public final void onStarted(Activity act) {
    }

    @Override
    public final void onResumed(Activity act) {
        // paused must be cleared before the retry, because closeAd does nothing while it is true.
        paused = false;
        if (closeRequested) {
            closeAd();
        }
    }

    @Override
    public final void onPaused(Activity act) {
        paused = true;
    }

    @Override
    public final void onStopped(Activity act) {
    }

    @Override
    public final void onDestroyed(Activity act) {
    }

    @Override
    public final void onSaveInstanceState(Activity act, Bundle bundle) {
    }

}
