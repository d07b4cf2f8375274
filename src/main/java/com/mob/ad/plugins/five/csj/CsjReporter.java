/*
 * Uploads creative content read out of a TTAdSdk ad object by reflection, subject to a global
 * upload limit kept in FrequencyCounter. reportCreative depends on the static sdkVersion, which
 * only the constructor sets, so without a prior getInstance call it takes the second branch. The
 * version decides which field type to search for in the SDK object. A method is then invoked on
 * that field's value, and its string result is sent through AdLogUploader.uploadContent.
 */
package com.mob.ad.plugins.five.csj;

import android.text.TextUtils;

import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ApiResponse;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.ReflectHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CsjReporter {
    private static CsjReporter instance = null;
    //穿山甲的sdkVersion存储
    private static String sdkVersion;

    public static CsjReporter getInstance() {
        if (instance == null) {
            synchronized (CsjReporter.class) {
                if (instance == null) {
                    instance = new CsjReporter();
                }
            }
        }
        return instance;
    }

    public CsjReporter() {
        //获取穿山甲的sdkVersion
        try {
            sdkVersion = (String) ReflectHelper.invokeInstanceMethod(
                    ReflectHelper.invokeStaticMethod(
                            ReflectHelper.importClass("com.bytedance.sdk.openadsdk.TTAdSdk")
                            , "getAdManager")
                    , "getSDKVersion");
            MobAdLogger.i("csjsdkver:" + sdkVersion);
        } catch (Throwable throwable) {
            MobAdLogger.i("csjsdkver");
        }
    }

    /**
     * Walks from the given class up through its superclasses and returns the name of the first
     * declared field whose type name contains contentType as a substring. It stops with null after
     * checking a class whose superclass is Object. Within one class, the order returned by
     * getDeclaredFields decides among several matches.
     */
    private static String findFieldNameByType(Class thisObjectClass, String contentType) {
        while (true) {
            for (Field field : thisObjectClass.getDeclaredFields()) {
                if (field.getType().getName().contains(contentType)) {
                    return field.getName();
                }
            }
            //递归向父类查找
            if (Object.class.equals(thisObjectClass.getSuperclass())) {
                return null;
            }
            thisObjectClass = thisObjectClass.getSuperclass();
        }
    }


    /**
     * 内容上报
     *
     * @param sdkObj  穿山甲的SDK对象
     * @param adxCode 素材类型
     */
    public static void reportCreative(Object sdkObj, int adxCode) {
        // Upload stops only once the count exceeds the limit, so one more upload still happens at
        // equality. For example, a limit of 5 allows counts 0 through 5, which is six uploads.
        if (FrequencyCounter.getReportCount() > FrequencyCounter.getReportLimit()) {
            return;
        }
        String dspContent = "";
        if (sdkObj != null) {
            // Any Throwable from the reflective steps is caught and logged, leaving dspContent
            // empty so that nothing is uploaded.
            try {
                Object object;
                if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.contains("2.5.2.6")) {
                    object = ReflectHelper.getInstanceField(sdkObj, findFieldNameByType(sdkObj.getClass(), "com.bytedance.bdtracker.cw"));
                } else {
                    object = ReflectHelper.getInstanceField(sdkObj, findFieldNameByType(sdkObj.getClass(), "core.e.k"));
                }
                // If the invoked method returns null, toString throws and the catch below handles
                // it.
                dspContent = ReflectHelper.invokeInstanceMethod(object, "S").toString();
            } catch (Throwable e) {
                MobAdLogger.eNoPrint(e);
            }
        }
        if (!TextUtils.isEmpty(dspContent)) {
            HashMap<String, Object> upLogs = new HashMap<>();
            // The caller's adxCode is recorded as creativeType; banners pass 1.
            upLogs.put("adx_id", ApiResponse.AdPlatform.CSJ.getCode());
            upLogs.put("contentType", 2);
            upLogs.put("creativeType", adxCode);
            upLogs.put("content", dspContent);
            AdLogUploader.uploadContent(upLogs);
            // The counter rises only after an upload is handed off, so failed extractions do not
            // use up the limit.
            FrequencyCounter.increaseReportCount();
        } else {
            MobAdLogger.i("csj fail!");
        }
    }
}
