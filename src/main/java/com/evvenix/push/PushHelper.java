/*
 * Routes push alias binding to one of three push paths, chosen from the device manufacturer, and
 * reads MiPush credentials from manifest meta-data. getSystem maps Build.MANUFACTURER to SYS_MIUI,
 * SYS_EMUI or an empty string, and bindAlias and unBindAlias branch on that result. The MIUI
 * branch calls the MiPush client directly, and the EMUI branch reports the shared TOKEN to the
 * server through GameApiClient. Every other device gets both an event-bus message, which
 * MobGlobMessage turns into a MobPush call, and a direct PushManager call.
 */
package com.evvenix.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.message.EventBusCodes;
import com.evvenix.message.EventBusPhiler;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;

public class PushHelper {

    /**
     * Api name sent by both bindToken and unbindToken; the two requests differ in params[status]
     * and in the extra params[userId].
     */
    public static final String METHOND_REPORT_TONKE = "hwpushreport.reporttoken";

    /**
     * 清单 meta-data 中小米推送配置的键名
     */
    private static final String XIAOMI_APP_ID = "XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY";
    /**
     * Values that getSystem compares against and returns.
     */
    protected static String SYS_EMUI = "sys_emui";
    protected static String SYS_MIUI = "sys_miui";
    protected static String SYS_FLYME = "sys_flyme";
    protected static String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    protected static String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    protected static String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    protected static String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    protected static String KEY_EMUI_VERSION = "ro.build.version.emui";
    protected static String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    /**
     * Device token that bindAlias sends on EMUI and that unbindToken always sends; it starts
     * empty, and both send whatever it holds at call time.
     */
    public static String TOKEN = "";


    /**
     * Keeps the part of the XIAOMI_APP_ID meta-data string after the first underscore: "x_42"
     * gives "42", and "x_42_7" also gives "42". If there is no meta-data bundle the lookup throws
     * and "" is returned; a missing key gives null. A value with no underscore makes index 1 throw
     * after the raw value was stored, so the whole raw string comes back.
     */
    public static String getXiaomiAppId() {
        String mAppId = "";
        try {
            mAppId = AppEngine.getInstance().getApp().getApplicationContext().getPackageManager()
                    .getApplicationInfo(AppEngine.getInstance().getApp().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(XIAOMI_APP_ID);
            if (!TextUtils.isEmpty(mAppId)) {
                mAppId = mAppId.split("_")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAppId;
    }

    /**
     * Same extraction and the same empty, null and no-underscore outcomes as getXiaomiAppId,
     * applied to XIAOMI_APP_KEY.
     */
    public static String getXiaomiAppKey() {
        String mAppKey = "";
        try {
            mAppKey = AppEngine.getInstance().getApp().getPackageManager()
                    .getApplicationInfo(AppEngine.getInstance().getApp().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(XIAOMI_APP_KEY);
            if (!TextUtils.isEmpty(mAppKey)) {
                mAppKey = mAppKey.split("_")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAppKey;
    }

    /**
     * True only when the running-process list holds an entry with this process's pid whose name
     * equals the package name, so any other process of the app gets false.
     */
    protected static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive match on Build.MANUFACTURER; any other maker yields an empty string, which
     * sends bindAlias and unBindAlias to their default branch.
     */
    public static String getSystem() {
        String sys = "";
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            sys = SYS_MIUI;
        } else if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            sys = SYS_EMUI;
        } else {
            sys = "";
        }
        return sys;
    }

    /**
     * getSystem runs again for each branch test. On SYS_EMUI only TOKEN is reported, through
     * bindToken. On the default branch the alias goes both to the event bus, where MobGlobMessage
     * passes it to MobPush.setAlias, and to PushManager.
     */
    public static void bindAlias(Context context, String alias) {
        if (SYS_MIUI.equals(getSystem())) {
            MiPushClient.setAlias(context, alias, null);
        } else if (SYS_EMUI.equals(getSystem())) {
            bindToken(TOKEN);
        } else {
            EventBusPhiler.getInstance().pushEvent(EventBusCodes.MOBPUSHSETALIN, alias);
            PushManager.getInstance().bindAlias(context, alias);
        }

    }

    /**
     * On SYS_EMUI the alias becomes the userId argument of unbindToken. The default branch posts
     * MOBPUSHUNSETALIN with a null payload, which MobGlobMessage handles with MobPush.deleteAlias
     * without reading any argument.
     */
    public static void unBindAlias(Context context, String alias) {
        if (SYS_MIUI.equals(getSystem())) {
            MiPushClient.unsetAlias(context, alias, null);

        } else if (SYS_EMUI.equals(getSystem())) {
            unbindToken(alias);
        } else {
            EventBusPhiler.getInstance().pushEvent(EventBusCodes.MOBPUSHUNSETALIN, null);
            PushManager.getInstance().unBindAlias(context, alias, true);

        }
    }


    /**
     * Uses the GameApiClient overload with needCache false, so the request always goes to the
     * network with api version v1 and an empty tag. Both callbacks are empty, so neither success
     * nor failure reaches the caller.
     */
    public static void bindToken(String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", METHOND_REPORT_TONKE);
        params.put("params[status]", "1");

        params.put("params[device_token]", token);

        GameApiClient.post(params, "", new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }

    /**
     * Same request path as bindToken, but params[status] is "0", device_token comes from the
     * shared TOKEN, and userId is sent as params[userId].
     */
    public static void unbindToken(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", METHOND_REPORT_TONKE);

        params.put("params[status]", "0");
        params.put("params[device_token]", TOKEN);
        params.put("params[userId]", userId);
        GameApiClient.post(params, "", new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }


}
