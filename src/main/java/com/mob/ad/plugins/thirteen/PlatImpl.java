/*
 * Registers the thirteen plugin with the host SDK: proxyConfig names BaiduConfig as the class
 * holding its setup, and proxyChain picks the plugin class that serves a requested delegate type.
 * Splash, reward video, banner, interstitial, native express and native feed delegates each map to
 * one loader or delegate class. Matching is by class identity, so any type other than these six
 * gets null.
 */
package com.mob.ad.plugins.thirteen;

import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.ad.plugins.thirteen.banner.BaiduBannerDelegate;
import com.mob.ad.plugins.thirteen.feed.BDNativeAdLoader;
import com.mob.ad.plugins.thirteen.inter.BDInterstitialLoader;
import com.mob.ad.plugins.thirteen.nativ.BDNativeExpressLoader;
import com.mob.ad.plugins.thirteen.reward.BaiduRewardVideoDelegate;
import com.mob.ad.plugins.thirteen.splash.BDSplashLoader;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.base.Delegate;
import com.mob.adsdk.config.Plat;
import com.mob.adsdk.interstitial.InterstitialAdDelegate;
import com.mob.adsdk.nativ.express.NativeExpressAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.splash.SplashAdDelegate;
import com.mob.adsdk.utils.ClassKeeper;

public class PlatImpl implements Plat, ClassKeeper {

	@Override
	public Class proxyConfig() {
		return BaiduConfig.class;
	}

	@Override
	public Class proxyChain(Class<? extends Delegate> delegate) {
		// Null is returned when no branch matches.
		Class proxy = null;
		if(delegate == SplashAdDelegate.class){
			proxy = BDSplashLoader.class;
		}else if(delegate == RewardVideoAdDelegate.class) {
			proxy = BaiduRewardVideoDelegate.class;
		}else if (delegate== BannerAdDelegate.class){
			proxy = BaiduBannerDelegate.class;
		}else if (delegate == InterstitialAdDelegate.class){
			proxy = BDInterstitialLoader.class;
		}else if (delegate == NativeExpressAdDelegate.class){
			proxy = BDNativeExpressLoader.class;
		}else if (delegate == NativeAdDelegate.class){
			proxy = BDNativeAdLoader.class;
		}

		return proxy;
	}
}
