/*
 * Loads draw-video ads by delegating to a plugin class. loadAd runs the base loading and then
 * loadFromStrategy, and onAdInfoLoaded repeats that once a strategy with a config is present.
 * createDelegate builds the plugin only when the request's class name matches the single accepted
 * name, ignoring case, and uses a reflective (Activity, AdRequest, DrawAdListener) constructor.
 * attachDelegate then casts and starts it. Load errors go to the listener first and are then
 * reported.
 */
package com.mob.adsdk.draw;

import android.app.Activity;
import android.text.TextUtils;

import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

public class DrawAdLoader extends AdLoaderBase implements DrawVideoAdDelegate, ClassKeeper {
    private DrawVideoAdDelegate delegate;
    private DrawAdListener listener;

    public DrawAdLoader(Activity activity, String slotId, DrawAdListener adListener) {
        super(activity, slotId);
        this.listener = adListener;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        loadFromStrategy();
    }

    @Override
    protected final void onAdInfoLoaded(AdResponse adResponse) {
        // A null strategy or an empty config ends the load with error code 231 instead of trying
        // the strategy.
        if (strategy != null && !TextUtils.isEmpty(strategy.config)) {
            loadFromStrategy();
        } else {
            onLoadError(231, "策略错误");
        }
    }

    @Override
    protected final DelegateChain createDelegate(AdRequest adSlot) {
        String platImplClass = adSlot.platClassName;
        DelegateChain adDelegate = null;
        // Any other class name, a missing constructor or any reflection failure leaves the result
        // null, and reflection failures are logged.
        if ("com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(platImplClass)) {
            try {
                Class plusPlatImplClass = loadPluginClass(platImplClass, DrawVideoAdDelegate.class);
                if (plusPlatImplClass != null) {
                    adDelegate = (DelegateChain) plusPlatImplClass.getConstructor(
                            Activity.class, AdRequest.class, DrawAdListener.class)
                            .newInstance(this.activity, adSlot, this.listener);
                }
            } catch (Throwable t) {
                MobAdLogger.eNoPrint(t);
            }
        }

        return adDelegate;

    }

    @Override
    protected final void onLoadError(int code, String msg) {
        // The listener is notified before reportError, so it must not be null here.
        this.listener.onError(code, msg);
        reportError(code, msg);
    }

    @Override
    protected final void attachDelegate(DelegateChain delegate) {
        // The cast requires the plugin instance to implement DrawVideoAdDelegate.
        this.delegate = (DrawVideoAdDelegate) delegate;
        this.delegate.loadAd();
    }
}
