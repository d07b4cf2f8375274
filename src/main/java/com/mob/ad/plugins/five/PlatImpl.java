/*
 * Maps each ad delegate interface of the host ad framework to the class in this plugin that serves
 * it, and names the class that initializes TTAdSdk. The framework passes in an interface such as
 * SplashAdDelegate.class and gets back the concrete loader or delegate class for that ad type.
 * Types with no mapping yield null. proxyConfig supplies CsjInit, whose constructor configures and
 * starts TTAdSdk.
 */
package com.mob.ad.plugins.five;

import com.mob.ad.plugins.five.banner.CsjBannerDelegate;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.ad.plugins.five.draw.DrawVideoDelegate;
import com.mob.ad.plugins.five.feed.FeedAdDelegate;
import com.mob.ad.plugins.five.full.FullScreenAdContext;
import com.mob.ad.plugins.five.inter.CSJInterstitialLoader;
import com.mob.ad.plugins.five.nativ.NativeAdContext;
import com.mob.ad.plugins.five.reward.RewardVideoDelegate;
import com.mob.ad.plugins.five.splash.CsjSplashLoader;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.base.Delegate;
import com.mob.adsdk.config.Plat;
import com.mob.adsdk.draw.DrawVideoAdDelegate;
import com.mob.adsdk.fullscreen.FullVideoAdDelegate;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.nativ.express.NativeExpressAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.utils.ClassKeeper;

public class PlatImpl implements Plat, ClassKeeper {
    @Override
    public Class proxyChain(Class<? extends Delegate> delegate) {
        if (delegate == SplashAdDelegate.class) {
            return CsjSplashLoader.class;
        }
        if (delegate == RewardVideoAdDelegate.class) {
            return RewardVideoDelegate.class;
        }
        if (delegate == BannerAdDelegate.class) {
            return CsjBannerDelegate.class;
        }
        if (delegate == InterstitialAdDelegate.class) {
            return CSJInterstitialLoader.class;
        }
        if (delegate == NativeExpressAdDelegate.class) {
            return NativeAdContext.class;
        }
        if (delegate == NativeAdDelegate.class) {
            return FeedAdDelegate.class;
        }
        if (delegate == DrawVideoAdDelegate.class) {
            return DrawVideoDelegate.class;
        }
        if (delegate == FullVideoAdDelegate.class) {
            return FullScreenAdContext.class;
        }
        // A null return means this plugin has no implementation for the requested ad type.
        return null;
    }

    @Override
    public Class proxyConfig() {
        return CsjInit.class;
    }
}
