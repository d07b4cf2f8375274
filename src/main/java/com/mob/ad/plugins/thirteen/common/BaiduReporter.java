/*
 * Collects the JSON content of a served ad by reflecting through the ad SDK's objects and uploads
 * it as a content report. reportAd picks a starting field by creative type, getFinalData looks in
 * it for an instance whose class name contains XAdInstanceInfo and reads the JSON from that
 * instance. Each upload raises a shared counter that reportAd checks against a limit before doing
 * any work.
 */
package com.mob.ad.plugins.thirteen.common;

import android.text.TextUtils;

import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.utils.ApiResponse;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.ReflectHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class BaiduReporter {
    private static BaiduReporter instance = null;

    public static BaiduReporter getInstance() {
        if (null == BaiduReporter.instance) {
            // The second null check inside the lock keeps two racing threads from both creating an
            // instance.
            synchronized(BaiduReporter.class) {
                if (null == BaiduReporter.instance) {
                    BaiduReporter.instance = new BaiduReporter();
                }
            }
        }

        return BaiduReporter.instance;
    }


    // Follows declared fields whose type name contains the key down to the innermost holder
    private Object getFinalDataParent(Object data, String key){
        try {
            Field[] fields = data.getClass().getDeclaredFields();
            if(fields != null && fields.length > 0) {
                for (Field field : fields) {
                    if (field.getType().getName().contains(key)) {
                        // Recursion stops at the first matching field per level, and a level with
                        // no match returns its own object.
                        data = getFinalDataParent(ReflectHelper.getInstanceField(data, field.getName()), key);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            MobAdLogger.eNoPrint(e);
        }
        return data;
    }

    private JSONObject getFinalData(Object target) throws Throwable{
        JSONObject result = null;
        if (target != null) {
            // getFields lists only public fields, inherited ones included, unlike the
            // declared-field walk of the fallback.
            Field[] fields = target.getClass().getFields();
            Object data =null;
            for (Field classNSR : fields) {
                classNSR.setAccessible(true);
                if (classNSR.get(target) != null && classNSR.get(target).getClass().getName().contains("XAdInstanceInfo")) {
                    data = classNSR.get(target);
                    break;
                }
            }
            // Falls back to the declared-field walk, which returns target itself when no field
            // type matches.
            if(data == null){
                data = getFinalDataParent(target,"XAdInstanceInfo");
            }
            // A missing field or a non-JSON value throws out to reportAd's catch, leaving jObj
            // null.
            if(data != null) {
                // the ad's JSON content is kept in field "y"
                Field y = data.getClass().getDeclaredField("y");
                y.setAccessible(true);
                JSONObject dataJSON = (JSONObject) y.get(data);
                result = dataJSON;
            }

        }
        return result;
    }

    public final void reportAd(Object target, int type) {
        // Equality still passes: with a limit of 5, counts 0 through 5 pass, allowing six uploads.
        if(FrequencyCounter.getReportCount() <= FrequencyCounter.getReportLimit()) {
            JSONObject jObj = null;
            if (target != null) {
                // Each creative type reads a different field of target; types 8 and 9 take the
                // JSON directly from that field's object, and unlisted types leave jObj null so
                // only the failure log runs.
                switch (type) {
                    case 2:
                    case 6:
                        try {
                            Object adFrameWrapper = ReflectHelper.getInstanceField(target, "c");
                            jObj = getFinalData(adFrameWrapper);
                        } catch (Throwable t){
                            MobAdLogger.eNoPrint(t);
                        }
                        break;
                    case 3:
                        try{
                            Object adFrameWrapper = ReflectHelper.getInstanceField(target, "a");
                            jObj = getFinalData(adFrameWrapper);
                        }catch(Throwable t){
                            MobAdLogger.eNoPrint(t);
                        }
                        break;
                    case 8:
                    case 9:
                        try{
                            Object nativeAdFrameWrapper = ReflectHelper.getInstanceField(target, "a");
                            if (nativeAdFrameWrapper != null) {
                                Field y = nativeAdFrameWrapper.getClass().getDeclaredField("y");
                                y.setAccessible(true);
                                JSONObject dataJSON = (JSONObject) y.get(nativeAdFrameWrapper);
                                jObj = dataJSON;
                            }
                        }catch (Throwable t){
                            MobAdLogger.eNoPrint(t);
                        }
                        break;
                    default:

                }
            }
            if(jObj!= null && !TextUtils.isEmpty(jObj.toString())) {
                HashMap<String, Object> upLogMap = new HashMap<>();
                upLogMap.put("adx_id", ApiResponse.AdPlatform.BAIDU.getCode());
                upLogMap.put("contentType", 5);
                upLogMap.put("creativeType", type);
                upLogMap.put("content", jObj.toString());
                AdLogUploader.uploadContent(upLogMap);
                logLongString("FetchAdData"+jObj.toString());
                // Only successful uploads count toward the limit.
                FrequencyCounter.increaseReportCount();
            }else{
                MobAdLogger.i("bd fail!");
            }
        }
    }

    // logs long text in 3 KB pieces
    private static void logLongString(String content) {
        if (content == null) return;
        if (content.length() == 0) return;
        String sumString = content;
        // For a 7000-character string the loop logs two 3072-character pieces, leaving 856
        // characters for the final call.
        if (content.length() > 3 * 1024) {
            while (sumString.length() > 3 * 1024) {
                String temp = sumString.substring(0, 3 * 1024);
                sumString = sumString.substring(3 * 1024);
                MobAdLogger.i(temp);
            }
        }
        MobAdLogger.i(sumString);
    }
}
