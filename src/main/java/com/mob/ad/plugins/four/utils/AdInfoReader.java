/*
 * Reads the creative content held inside GDT SDK ad objects by reflection and uploads it as a
 * content log. reportAdInfo picks a reader by the object's type: express views, unified native
 * data, or, after unwrapping, NSPVI, UBVI, UIADI and RVADI internals. Each reader returns a
 * BridgeResult whose name carries JSON text and whose value is the content type. Field lookups
 * mostly match on declared type names instead of field names, and some paths depend on the SDK
 * version the constructor stores in a static field. Uploads stop once FrequencyCounter's count
 * passes its limit, and failures are logged and swallowed.
 */
package com.mob.ad.plugins.four.utils;

import android.text.TextUtils;

import com.mob.adsdk.bridge.BridgeResult;
import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ApiResponse.AdPlatform;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.ReflectHelper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.pi.RVADI;
import com.qq.e.comm.pi.UBVI;
import com.qq.e.comm.pi.UIADI;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.json.JSONObject;

public class AdInfoReader {
    /**
     * Static and written by every construction, so the latest constructor run decides which
     * version paths extractJsonInfo takes.
     */
    private static String sdkVersion;
    /**
     * Stays null when the plugin class loader or the static field cannot be reached.
     */
    private static String versionCookie;

    private static AdInfoReader instance = null;

    /**
     * The constructor is public as well, and each construction repeats the reflective version
     * lookups.
     */
    public static AdInfoReader getInstance() {
        if (instance == null) {
            synchronized (AdInfoReader.class) {
                if (instance == null) {
                    instance = new AdInfoReader();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure, such as the SDK being absent, only logs and leaves the versions as they were.
     */
    public AdInfoReader() {
        try {
            Class clsSDKStatus = ReflectHelper.importClass("com.qq.e.comm.managers.status.SDKStatus");
            sdkVersion = (String) ReflectHelper.invokeStaticMethod(clsSDKStatus, "getIntegrationSDKVersion");
            MobAdLogger.i("" + sdkVersion);
            Object obj = GDTADManager.getInstance().getPM();
            // The class loader comes from a field of the plugin manager; when it is null only a
            // log line is written and versionCookie is not set.
            DexClassLoader dexClassLoader = (DexClassLoader) ReflectHelper.getInstanceField(obj, "");
            if (dexClassLoader != null) {
                MobAdLogger.i("dexClassLoader no null");
                Class<?> clsUtils = dexClassLoader.loadClass("");
                Field fieldVersionCookie = clsUtils.getDeclaredField("versioncookie");
                // Only a static field is read, because Field.get(null) needs no instance; a
                // missing field throws NoSuchFieldException into the catch below.
                if (fieldVersionCookie != null && Modifier.isStatic(fieldVersionCookie.getModifiers())) {
                    fieldVersionCookie.setAccessible(true);
                    versionCookie = fieldVersionCookie.get(null).toString();
                    MobAdLogger.i("" + versionCookie);
                }
            } else {
                MobAdLogger.i("dexClassLoader null");
            }
        } catch (Throwable t) {
            MobAdLogger.i("");
        }
    }

    /**
     * Finds the JSON text of an NSPVI ad object, trying several paths in turn and returning null
     * when none yields JSON. A null intermediate object makes a later reflective call throw to
     * reportAdInfo. Results always carry content type 1.
     */
    private static BridgeResult<Integer> extractJsonInfo(Object obj) throws Throwable {
        BridgeResult<Integer> info = null;
        Object data = getFieldByType(obj, "");
        // contains, not equals, so any version string containing 4.80 takes the fixed two-field
        // path; if that path ends in null, the fallback reads below still run.
        if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.contains("4.80") && data.getClass().getCanonicalName().contains("")) {
            Object json = ReflectHelper.getInstanceField(data, "");
            json = ReflectHelper.getInstanceField(json, "");
            if (json != null) {
                return new BridgeResult<>(json.toString(), 1);
            }
        } else {
            // Otherwise scans the data object's own class and then its direct superclass for the
            // first JSONObject-typed field; a failure is logged and falls through to the reads
            // below.
            try {
                Object json = null;
                boolean found = false;
                Field[] spList = data.getClass().getDeclaredFields();
                for (Field f : spList) {
                    if (f.getType().getName().contains("JSONObject")) {
                        json = ReflectHelper.getInstanceField(data, f.getName());
                        found = true;
                        break;
                    }
                }
                // the superclass is searched only when the class itself declares no JSONObject field
                if (!found) {
                    Class cls = data.getClass();
                    Class<?> superClazz = cls.getSuperclass();
                    if (superClazz != null) {
                        spList = superClazz.getDeclaredFields();
                        for (Field f : spList) {
                            if (f.getType().getName().contains("JSONObject")) {
                                json = ReflectHelper.getInstanceField(data, f.getName());
                                break;
                            }
                        }
                    }
                }
                if (json != null) {
                    return new BridgeResult<>(json.toString(), 1);
                }
            } catch (Throwable t) {
                MobAdLogger.eNoPrint(t);
            }
        }
        // Reached when no earlier path returned; only a real JSONObject is accepted, and version
        // strings containing 4.110 get one more path through obj.
        Object content = ReflectHelper.getInstanceField(data, "");
        if (content != null && content instanceof JSONObject) {
            info = new BridgeResult<>(content.toString(), 1);
        } else if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.contains("4.110")) {
            content = getFieldByType(obj, "");
            content = ReflectHelper.getInstanceField(content, "");
            if (content != null && content instanceof JSONObject) {
                info = new BridgeResult<>(content.toString(), 1);
            }
        }
        return info;
    }

    /**
     * Follows the first declared field whose type name contains key, then repeats on that field's
     * value until an object has no such field, returning the deepest object reached. A null field
     * value makes the next getClass throw, which is caught, so null is returned.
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
     * Checks only obj's own class. When no field matches, obj itself is returned, so a miss cannot
     * be told from a hit by null; a matching field holding null returns null.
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
     * Walks the class and each superclass up to, but not including, Object, returning the name of
     * the first field whose type name contains key, or null.
     */
    private static String findFieldNameByType(Class<?> cls, String key) {
        while (true) {
            for (Field f : cls.getDeclaredFields()) {
                String typeName = f.getType().getName();
                if (typeName.contains(key)) {
                    return f.getName();
                }
            }
            if (Object.class.equals(cls.getSuperclass())) {
                return null;
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * Unlike getFieldByType, matches by assignability and returns null on a miss; the field's
     * declared type must be cls or a subtype of it.
     */
    private static Object getFieldOfType(Object obj, Class<?> cls) throws Throwable {
        for (Field f : obj.getClass().getDeclaredFields()) {
            Class<?> fieldCls = f.getType();
            if (cls.isAssignableFrom(fieldCls)) {
                obj = ReflectHelper.getInstanceField(obj, f.getName());
                return obj;
            }
        }
        return null;
    }


    /**
     * Used for UBVI: takes the plugin's first ADListener-typed field, then a NativeExpressADView
     * field on that listener, and reads the express view's info; null if either step finds
     * nothing.
     */
    private static BridgeResult<Integer> parseListenerInfo(Object plugin) throws Throwable {
        BridgeResult<Integer> info = null;
        Object listener = getFieldOfType(plugin, ADListener.class);
        if (listener == null) {
            return info;
        }
        Object data = getFieldByType(listener, "NativeExpressADView");
        // The instanceof check is what rejects a miss, since getFieldByType then returns the
        // listener itself.
        if (data != null && data instanceof NativeExpressADView) {
            info = parseExpressInfo((NativeExpressADView) data);
        }
        return info;
    }

    /**
     * Goes from the view to its AdData field, then to a field whose type name contains plugin,
     * then to the first Map-typed field up that object's class chain, and returns its ad_info
     * entry. Null when there is no AdData field or no ad_info key; a null map or non-String entry
     * throws.
     */
    private static BridgeResult<Integer> parseExpressInfo(NativeExpressADView view) throws Throwable {
        BridgeResult<Integer> info = null;
        Object data = getFieldOfType(view, AdData.class);
        if (data == null) {
            return info;
        }
        data = getFieldByType(data, "plugin");
        HashMap<String, Object> rawMap = (HashMap<String, Object>) ReflectHelper.getInstanceField(data,
                findFieldNameByType(data.getClass(), "Map"));
        if (rawMap.containsKey("ad_info")) {
            info = new BridgeResult<>((String) rawMap.get("ad_info"), 1);
        }
        return info;
    }

    /**
     * JSON has no NaN, so NaN numbers become -1; every other value, null, strings and infinities
     * included, passes through. For example Double.NaN gives -1 while 2.5 stays 2.5.
     */
    private static Object normalizeNumber(Object number) {
        if (number != null && number instanceof Number && Double.isNaN(((Number) number).doubleValue())) {
            return -1;
        }
        return number;
    }

    /**
     * Tries the listener path first, with its failures logged. A plugin with no listener returns
     * null at once, and because a NativeExpressADView miss returns the listener itself, the second
     * path through another plugin field runs only after a caught failure or a null field value.
     */
    private static BridgeResult<Integer> parseUiadInfo(Object plugin) throws Throwable {
        Object data = null;
        try {
            Object listener = getFieldOfType(plugin, ADListener.class);
            if (listener == null) {
                return null;
            }
            data = getFieldByType(listener, "NativeExpressADView");
        } catch (Throwable t) {
            MobAdLogger.eNoPrint(t);
        }
        if (data == null) {
            data = getFieldByType((ReflectHelper.getInstanceField(plugin, "")), "NativeExpressADView");
        }
        if (data != null && data instanceof NativeExpressADView) {
            return parseExpressInfo((NativeExpressADView) data);
        }
        return null;
    }

    /**
     * With no JSONObject-typed field, getFieldByType returns the plugin itself and the cast throws
     * into reportAdInfo's catch.
     */
    private static BridgeResult<Integer> parseRvadInfo(Object plugin) throws Throwable {
        Object mapObj = getFieldByType(plugin, "JSONObject");
        JSONObject map = (JSONObject) mapObj;
        return new BridgeResult<>(map.toString(), 1);
    }

    /**
     * hashMap may carry req_id, obj is the SDK ad object, and i is recorded as creativeType.
     */
    public final void reportAdInfo(HashMap<String, Object> hashMap, Object obj, int i) {
        BridgeResult<Integer> info = null;
        // With a limit of 3, a call at count 3 still uploads and raises the count to 4, after
        // which calls read and upload nothing.
        if (FrequencyCounter.getReportCount() <= FrequencyCounter.getReportLimit()) {
            try {
                if (obj != null) {
                    if (obj instanceof NativeExpressADView) {
                        info = parseExpressInfo((NativeExpressADView) obj);
                    } else if (obj instanceof NativeUnifiedADData) {
                        // Reading goes through an inner NativeUnifiedADData held in one of the
                        // object's own fields; without one nothing is reported for this type.
                        Object unifiedADData = getFieldOfType(obj, NativeUnifiedADData.class);
                        if (unifiedADData != null) {
                            Object viewData = ReflectHelper.getInstanceField(unifiedADData, "");
                            if (viewData != null) {
                                Object contentData = getFieldByType(viewData, "JSONObject");
                                if (contentData != null) {
                                    info = new BridgeResult<>(contentData.toString(), 1);
                                }
                            }
                            // Fallback when no JSON field was found, still only once the inner
                            // object exists: the content is rebuilt from the public getters, with
                            // app score and download count nested in their own map.
                            if (info == null && obj instanceof NativeUnifiedADData) {
                                NativeUnifiedADData adData = (NativeUnifiedADData) obj;
                                HashMap<String, Object> param = new HashMap<>();
                                param.put("desc", normalizeNumber(adData.getDesc()));
                                param.put("acttype", normalizeNumber(adData.getAdPatternType()));
                                param.put("price", normalizeNumber(adData.getAppPrice()));
                                param.put("", normalizeNumber(adData.getECPM()));
                                param.put("", normalizeNumber(adData.getECPMLevel()));
                                param.put("img2", normalizeNumber(adData.getIconUrl()));
                                param.put("img_s", normalizeNumber(adData.getImgList()));
                                param.put("img", normalizeNumber(adData.getImgUrl()));
                                param.put("pic_height", normalizeNumber(adData.getPictureHeight()));
                                param.put("pic_width", normalizeNumber(adData.getPictureWidth()));
                                param.put("txt", normalizeNumber(adData.getTitle()));
                                param.put("video_duration", normalizeNumber(adData.getVideoDuration()));
                                HashMap<String, Object> exts = new HashMap<>();
                                exts.put("appscore", normalizeNumber(adData.getAppScore()));
                                exts.put("downloadnum", normalizeNumber(adData.getDownloadCount()));
                                param.put("", exts);
                                info = new BridgeResult<>(HandlerBridge.getInstance().getGson().fromHashMap(param), 1);
                            }
                        }
                    } else {
                        // Other objects are unwrapped through nested fields before their type
                        // picks a reader; a type matching none of the four leaves info null.
                        obj = unwrapByType(obj, "");
                        if (obj instanceof NSPVI) {
                            info = extractJsonInfo(obj);
                        } else if (obj instanceof UBVI) {
                            info = parseListenerInfo(obj);
                        } else if (obj instanceof UIADI) {
                            info = parseUiadInfo(obj);
                        } else if (obj instanceof RVADI) {
                            info = parseRvadInfo(obj);
                        }
                    }
                }
            } catch (Throwable t) {
                MobAdLogger.eNoPrint(t);
            }
            // Only non-empty JSON text is uploaded, and the count grows per upload, not per call,
            // so failed reads do not use up the limit.
            if (info != null && !TextUtils.isEmpty(info.name)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("", AdPlatform.GDT.getCode());
                params.put("contentType", info.value);
                params.put("creativeType", i);
                params.put("content", info.name);
                // req_id is copied only when the caller's map holds it.
                if (hashMap != null && hashMap.containsKey("req_id")) {
                    params.put("req_id", hashMap.get("req_id"));
                }
                AdLogUploader.uploadContent(params);
                FrequencyCounter.increaseReportCount();
            } else {
                MobAdLogger.i("");
            }
        }
    }
}
