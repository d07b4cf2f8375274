/*
 * Copies the touch data of a click on a GDT ad into a parameter map. fillClickInfo reaches an
 * internal object by reflection along a path chosen by the ad object's type, turns every declared
 * field of its slot data into a JSONObject keyed by field name, then copies selected values into
 * params. The constructor only records the integrated SDK version. Any failure is logged and can
 * leave params partly or wholly unfilled.
 */
package com.mob.ad.plugins.four.utils;

import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.ReflectHelper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.pi.UBVI;
import com.qq.e.comm.pi.UIADI;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class ClickInfoReader {
    private static String sdkVersion;
    private static ClickInfoReader instance = null;

    public static ClickInfoReader getInstance() {
        // 采取double-check单例模式，防止重复生成
        if (instance == null) {
            synchronized (ClickInfoReader.class) {
                if (instance == null) {
                    instance = new ClickInfoReader();
                }
            }
        }
        return instance;
    }

    public ClickInfoReader() {
        try {
            Class clsSDKStatus = ReflectHelper.importClass("com.qq.e.comm.managers.status.SDKStatus");
            sdkVersion = (String) ReflectHelper.invokeStaticMethod(clsSDKStatus, "getIntegrationSDKVersion");
            MobAdLogger.i("" + sdkVersion);
        } catch (Throwable t) {
            MobAdLogger.i("");
        }
    }

    /**
     * Recursively follows fields whose type name contains key to the innermost object; a null link
     * ends the walk with null.
     */
    private Object unwrapByType(Object obj, String key) {
        try {
            for (Field f : obj.getClass().getDeclaredFields()) {
                String typeName = f.getType().getName();
                if (typeName.contains(key)) {
                    obj = ReflectHelper.getInstanceField(obj, f.getName());
                    return unwrapByType(obj, key);
                }
            }
        } catch (Throwable t) {
            MobAdLogger.eNoPrint(t);
        }
        return obj;
    }

    /**
     * Returns obj itself when no declared field matches, so a miss looks like a hit to callers.
     */
    private static Object getFieldByType(Object obj, String typeName) throws Throwable {
        for (Field f : obj.getClass().getDeclaredFields()) {
            String filedName = f.getType().getName();
            if (filedName.contains(typeName)) {
                obj = ReflectHelper.getInstanceField(obj, f.getName());
                break;
            }
        }
        return obj;
    }

    /**
     * Returns null only when the view's field is null.
     */
    private static JSONObject buildViewInfo(NativeExpressADView view) throws Throwable {
        Object object = ReflectHelper.getInstanceField(view, "");
        return object == null ? null : buildInfoJson(object);
    }

    /**
     * Each declared field of the slot data's own class, private ones included, goes in under its
     * field name; org.json's put drops a key whose value is null, so null fields are absent.
     */
    private static JSONObject buildInfoJson(Object object) throws Throwable {
        JSONObject jSONObject = new JSONObject();
        if (!object.getClass().getName().contains("")) {
            object = getFieldByType(object, "");
        }
        if (object != null) {
            Object slotData = ReflectHelper.getInstanceField(object, "");
            // A null slot data throws here, which ends fillClickInfo through its catch.
            for (Field f : slotData.getClass().getDeclaredFields()) {
                Object value = ReflectHelper.getInstanceField(slotData, f.getName());
                jSONObject.put(f.getName(), value);
            }
        }
        return jSONObject;
    }

    public final void fillClickInfo(Object obj, HashMap<String, Object> params) {
        try {
            if (obj != null) {
                JSONObject jSONObject = null;
                if (obj instanceof NativeExpressADView) {
                    jSONObject = buildViewInfo((NativeExpressADView) obj);
                } else if (obj instanceof NativeUnifiedADData) {
                    // Looks for the inner NativeUnifiedADData held by the public object; without
                    // one no click data is filled.
                    Field[] spList = obj.getClass().getDeclaredFields();
                    Object iInter = null;
                    for (Field f : spList) {
                        if (NativeUnifiedADData.class.isAssignableFrom(f.getType())) {
                            iInter = ReflectHelper.getInstanceField(obj, f.getName());
                            break;
                        }
                    }
                    if (iInter != null) {
                        jSONObject = buildInfoJson(ReflectHelper.getInstanceField(iInter, ""));
                    }
                } else {
                    // Types other than NSPVI, UBVI and UIADI after unwrapping leave jSONObject
                    // null and params untouched.
                    obj = unwrapByType(obj, "");
                    if (obj instanceof NSPVI) {
                        jSONObject = buildInfoJson(obj);
                    } else if (obj instanceof UBVI) {
                        Object express = ReflectHelper.getInstanceField(obj, "");
                        if (express != null) {
                            express = getFieldByType(express, "NativeExpressADView");
                            if (express != null && express instanceof NativeExpressADView) {
                                jSONObject = buildViewInfo((NativeExpressADView) express);
                            }
                        }
                    } else if (obj instanceof UIADI) {
                        // No null check here, unlike the UBVI branch; a null field makes
                        // getFieldByType throw into the catch.
                        Object express = ReflectHelper.getInstanceField(obj, "");
                        express = getFieldByType(express, "NativeExpressADView");
                        if (express != null && express instanceof NativeExpressADView) {
                            jSONObject = buildViewInfo((NativeExpressADView) express);
                        }
                    }
                }
                // String.valueOf turns a JSON null into the text null, and a missing key throws
                // JSONException, stopping the copy with earlier entries already in params.
                if (jSONObject != null) {
                    params.put("down_x", String.valueOf(jSONObject.get("")));
                    params.put("down_y", String.valueOf(jSONObject.get("")));
                    params.put("", String.valueOf(jSONObject.get("")));
                    params.put("", String.valueOf(jSONObject.get("")));
                    params.put("down_time", String.valueOf(jSONObject.get("")));
                    params.put("up_time", String.valueOf(jSONObject.get("")));
                    // Stored as a Boolean, not a string; org.json's getBoolean also accepts the
                    // strings true and false.
                    params.put("is_moved", jSONObject.getBoolean(""));
                    params.put("v_width", String.valueOf(jSONObject.get("")));
                    params.put("v_height", String.valueOf(jSONObject.get("")));
                }
            }
        } catch (Throwable t) {
            MobAdLogger.eNoPrint(t);
        }
    }
}
