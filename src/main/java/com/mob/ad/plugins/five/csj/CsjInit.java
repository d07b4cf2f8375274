/*
 * Initializes TTAdSdk once per process with the given app id and exposes the SDK's version string.
 * The constructor configures and starts the SDK only while no app id has been stored, so a later
 * construction with a different id is ignored. getAdxVer reads the version by reflection and
 * caches it.
 */
package com.mob.ad.plugins.five.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.MobSDK;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ReflectHelper;

/**
 * 描述:穿山甲SDK初始化
 */
public class CsjInit implements PublicMethodKeeper {
    private static String appId;
    private static String sdkVersion; //穿山甲的sdkVersion存储

    public CsjInit(Context context, String appId, boolean supportTextureView) {
        // The static appId is the once-only guard. If an empty appId is passed, the guard stays
        // empty, so the next construction runs initialization again.
        if (TextUtils.isEmpty(CsjInit.appId)) {
            CsjInit.appId = appId;

            // The app name comes from MobSDK's global context, not from the context passed in.
            String appName = DeviceHelper.getInstance(MobSDK.getContext()).getAppName();
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(supportTextureView)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false);//是否支持多进程，true支持
            // SDK debug logging follows the framework logger's debug switch.
            builder.debug(MobAdLogger.isDebugEnable());
            TTAdSdk.init(context, builder.build());
        }
    }

    /**
     * 获取穿山甲的sdkVersion
     */
    public static String getAdxVer() {
        // The lookup is retried on each call until it yields a non-empty string, which is then
        // cached. Until then a failure returns null, or the last empty result.
        if (TextUtils.isEmpty(sdkVersion)) {
            try {
                sdkVersion = (String) ReflectHelper.invokeInstanceMethod(
                        ReflectHelper.invokeStaticMethod(
                                ReflectHelper.importClass("com.bytedance.sdk.openadsdk.TTAdSdk")
                                , "getAdManager")
                        , "getSDKVersion");
                MobAdLogger.d("csjsdkver:" + sdkVersion);
            } catch (Throwable throwable) {
                MobAdLogger.d("csjsdkver");
            }
        }
        return sdkVersion;
    }
}
