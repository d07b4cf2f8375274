/*
 * Holds the app id and lazily reads the integrated GDT SDK version by reflection. appId is static,
 * so the latest construction sets it for every instance.
 */
package com.mob.ad.plugins.four.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.tools.utils.ReflectHelper;

public class AdxInfo implements PublicMethodKeeper {
    private static String adxVersion;

    private static String appId;

    public AdxInfo(Context context,String appId) {
        if (TextUtils.isEmpty(AdxInfo.appId) || !AdxInfo.appId.equals(appId)) {
            AdxInfo.appId = appId;
        }
    }

    public static String getAdxVer() {
        // A null or empty cache triggers another lookup, so a failed read is retried on the next
        // call and null is returned while the SDK cannot be found.
        if (TextUtils.isEmpty(adxVersion)) {
            try {
                Class clsSDKStatus = ReflectHelper.importClass("com.qq.e.comm.managers.status.SDKStatus");
                adxVersion = (String) ReflectHelper.invokeStaticMethod(clsSDKStatus, "getIntegrationSDKVersion");
                MobAdLogger.d("" + adxVersion);
            } catch (Throwable t) {
                MobAdLogger.d("");
            }
        }
        return adxVersion;
    }
}
