/*
 * Holds the ad SDK setup: constructing it registers the app id with AdView, and getAdxVer reads
 * the SDK version once by reflection and caches it.
 */
package com.mob.ad.plugins.thirteen.common;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.tools.utils.ReflectHelper;

public class BaiduConfig implements  PublicMethodKeeper {
	private static String appSid;

	public BaiduConfig(Context context, String appId){
		// Only the first non-empty id is kept in appSid, yet every construction passes its own id
		// to AdView.
		if(TextUtils.isEmpty(appSid)){
			appSid = appId;
		}
		AdView.setAppSid(context, appId);
	}

	private static String adxVersion;
	public static String getAdxVer(){
		// A failed lookup leaves the cache empty, so the next call tries again and can return
		// null.
		if (TextUtils.isEmpty(adxVersion)){
			try {
				Class adView = ReflectHelper.importClass("com.baidu.mobads.AdView");
				String verSign = (String)ReflectHelper.getStaticField(adView, "P_VERSION");
				adxVersion = verSign;
				MobAdLogger.d("bdsdkver:"+verSign);
			}catch (Throwable e){
				MobAdLogger.d("bdsdkver");
			}

		}
		return adxVersion;
	}

}
