/*
 * Registers the six plugin with the host SDK by naming KSConfig as its configuration class and
 * KSRewardVideoDelegate as the class behind reward-video requests.
 */
package com.mob.ad.plugins.six;

import com.mob.ad.plugins.six.common.KSConfig;
import com.mob.ad.plugins.six.reward.KSRewardVideoDelegate;
import com.mob.adsdk.base.Delegate;
import com.mob.adsdk.config.Plat;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.utils.ClassKeeper;

public class PlatImpl implements Plat, ClassKeeper {

	@Override
	public Class proxyConfig() {
		return KSConfig.class;
	}

	@Override
	public Class proxyChain(Class<? extends Delegate> delegate) {
		Class proxy = null;
		// Matching is by class identity, so every other delegate type gets null.
		if(delegate == RewardVideoAdDelegate.class) {
			proxy = KSRewardVideoDelegate.class;
		}

		return proxy;
	}
}
