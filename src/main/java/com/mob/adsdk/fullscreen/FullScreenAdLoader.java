/*
 * Loads full-screen video ads by delegating to a plugin class, in the same way as the draw loader
 * but also carrying an orientation. loadAd runs the base loading and then loadFromStrategy, and
 * onAdInfoLoaded repeats that once a strategy with a config exists. createDelegate reflectively
 * builds the plugin only for the one accepted class name, ignoring case, using an (Activity,
 * AdRequest, FullScreenAdListener, int) constructor. attachDelegate casts the result and starts
 * its load. Load errors reach the listener first and are then reported.
 */
package com.mob.adsdk.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

public class FullScreenAdLoader extends AdLoaderBase implements FullVideoAdDelegate, ClassKeeper {
    private FullVideoAdDelegate delegate;
    /**
     * The VERTICAL default is always replaced by the constructor argument, which is not checked
     * against VERTICAL or HORIZONTAL.
     */
    private int orientation = VERTICAL;
    private FullScreenAdListener listener;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    public FullScreenAdLoader(Activity activity, String adSlotId, FullScreenAdListener adListener, int orientation) {
        super(activity, adSlotId);
        this.listener = adListener;
        this.orientation = orientation;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        loadFromStrategy();
    }

    @Override
    protected final void onAdInfoLoaded(AdResponse adResponse) {
        // A null strategy or an empty config fails the load with error code 231.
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
        // Other class names, a missing four-argument constructor or any reflection error yield
        // null, and reflection errors are logged.
        if ("com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(platImplClass)) {
            try {
                Class plusPlatImplClass = loadPluginClass(platImplClass, FullVideoAdDelegate.class);
                if (plusPlatImplClass != null) {
                    // The orientation is passed to the plugin as the int parameter, matching
                    // int.class in the constructor lookup.
                    adDelegate = (DelegateChain) plusPlatImplClass.getConstructor(
                            Activity.class, AdRequest.class, FullScreenAdListener.class, int.class)
                            .newInstance(this.activity, adSlot, this.listener, orientation);
                }
            } catch (Throwable t) {
                MobAdLogger.eNoPrint(t);
            }
        }

        return adDelegate;

    }

    @Override
    protected final void onLoadError(int code, String msg) {
        // The listener is called before reportError, so it must be non-null.
        this.listener.onError(code, msg);
        reportError(code, msg);
    }

    @Override
    protected final void attachDelegate(final DelegateChain delegate) {
        // The cast requires the plugin instance to implement FullVideoAdDelegate.
        this.delegate = (FullVideoAdDelegate) delegate;
        this.delegate.loadAd();
    }
}
