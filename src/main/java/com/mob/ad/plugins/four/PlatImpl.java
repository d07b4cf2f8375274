/*
 * Registers this plugin's ad-type proxies with the SDK and undoes GDT view wrappers around ad
 * views. proxyChain maps each supported delegate interface to the proxy class that serves it, and
 * proxyConfig names the config class. The two static helpers walk up from a view through its
 * ancestors and, on meeting a NativeAdContainer or MediaView, lift the view out of that wrapper
 * and re-add it to the wrapper's parent.
 */
package com.mob.ad.plugins.four;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.mob.ad.plugins.four.banner.BannerProxy;
import com.mob.ad.plugins.four.feed.NativeAdProxy;
import com.mob.ad.plugins.four.inter.InterstitialProxy;
import com.mob.ad.plugins.four.nativ.NativeExpressProxy;
import com.mob.ad.plugins.four.reward.RewardVideoProxy;
import com.mob.ad.plugins.four.splash.SplashProxy;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.base.Delegate;
import com.mob.adsdk.config.Plat;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.nativ.express.NativeExpressAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.tools.utils.ReflectHelper;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class PlatImpl implements Plat, ClassKeeper {
    @Override
    public Class proxyChain(Class<? extends Delegate> delegate) {
        if (delegate == SplashAdDelegate.class) {
            return SplashProxy.class;
        } else if (delegate == RewardVideoAdDelegate.class) {
            return RewardVideoProxy.class;
        } else if (delegate == BannerAdDelegate.class) {
            return BannerProxy.class;
        } else if (delegate == InterstitialAdDelegate.class) {
            return InterstitialProxy.class;
        } else if (delegate == NativeExpressAdDelegate.class) {
            return NativeExpressProxy.class;
        } else if (delegate == NativeAdDelegate.class) {
            return NativeAdProxy.class;
        }
        return null;
    }

    @Override
    public Class proxyConfig() {
        return AdxInfo.class;
    }

    /**
     * Checks viewGroup itself first, then each ViewGroup ancestor, stopping at the root or at a
     * parent that is not a ViewGroup. Does nothing when the GDT status class cannot be loaded.
     */
    public static void removeNativeAdContainer(ViewGroup viewGroup) {
        try {
            // nothing to unwrap when the GDT SDK is not present
            ReflectHelper.importClass("com.qq.e.comm.managers.status.SDKStatus");
        } catch (Throwable ignore) {
            return;
        }
        ViewGroup viewGroupParent = viewGroup;
        while (viewGroupParent != null) {
            if (viewGroupParent instanceof NativeAdContainer) {
                NativeAdContainer nativeAdContainer = (NativeAdContainer) viewGroupParent;
                // A detached container has no parent to take the view, so the view is only removed
                // from it.
                if (nativeAdContainer.getParent() != null) {
                    ViewGroup adContainerParent = (ViewGroup) nativeAdContainer.getParent();
                    nativeAdContainer.removeView(viewGroup);
                    adContainerParent.removeView(nativeAdContainer);
                    // addView appends, so the view ends up last among the parent's children rather
                    // than at the wrapper's old index.
                    adContainerParent.addView(viewGroup);
                } else {
                    nativeAdContainer.removeView(viewGroup);
                }
            }
            // After an unwrap the container has just been detached, or had no parent to begin
            // with, so this parent is null and the walk ends; at most one wrapper is removed per
            // call.
            ViewParent parent = viewGroupParent.getParent();
            if (parent instanceof ViewGroup) {
                viewGroupParent = (ViewGroup) parent;
            } else {
                viewGroupParent = null;
            }
        }
    }

    /**
     * Same walk and unwrap as removeNativeAdContainer, applied to MediaView ancestors instead.
     */
    public static void removeMediaView(ViewGroup viewGroup) {
        try {
            // nothing to unwrap when the GDT SDK is not present
            ReflectHelper.importClass("com.qq.e.comm.managers.status.SDKStatus");
        } catch (Throwable ignore) {
            return;
        }
        ViewGroup viewGroupParent = viewGroup;
        while (viewGroupParent != null) {
            if (viewGroupParent instanceof MediaView) {
                MediaView mediaView = (MediaView) viewGroupParent;
                if (mediaView.getParent() != null) {
                    ViewGroup mediaViewParent = (ViewGroup) mediaView.getParent();
                    mediaView.removeView(viewGroup);
                    mediaViewParent.removeView(mediaView);
                    mediaViewParent.addView(viewGroup);
                } else {
                    mediaView.removeView(viewGroup);
                }
            }
            ViewParent parent = viewGroupParent.getParent();
            if (parent instanceof ViewGroup) {
                viewGroupParent = (ViewGroup) parent;
            } else {
                viewGroupParent = null;
            }
        }
    }
}
