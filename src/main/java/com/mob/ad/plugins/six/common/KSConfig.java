package com.mob.ad.plugins.six.common;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.mob.adsdk.utils.PublicMethodKeeper;

/** Sets the Kuaishou ad SDK up with the app's id at Kuaishou; the Mob loader makes it once. */
public class KSConfig implements PublicMethodKeeper {

	public KSConfig(Context context, String appId) {
		KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).build());
	}
}
