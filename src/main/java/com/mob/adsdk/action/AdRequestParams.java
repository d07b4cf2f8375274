/*
 * Builds the flat key/value map sent with an ad request. It covers frequency counters, SDK and app
 * identity, the placement and request ids from the AdRequest, and device attributes. Device
 * attributes come from DeviceHelper, display metrics, Build and the resource configuration. The
 * caller's Context supplies the package name and resources, while every DeviceHelper lookup uses
 * MobSDK.getContext(). The keys session, device_ua, device_oaid and device_gd are added only when
 * a value is available, so the receiver must treat them as optional.
 */
package com.mob.adsdk.action;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.mob.MobSDK;
import com.mob.adsdk.bridge.FrequencyCounter;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.config.AdConfigManager;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.DeviceHelper;

import java.util.HashMap;

public final class AdRequestParams {

    public static HashMap<String, Object> buildParams(Context context, AdRequest adRequest) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("mob_pv_frequency", String.valueOf(FrequencyCounter.getPvFrequency()));
        request.put("mob_impression_frequency", String.valueOf(FrequencyCounter.getImpressionFrequency()));
        request.put("version", "4.0");
        request.put("sdk_ver", "2.1.2");
        request.put("appkey", AdLogUploader.getAppKey());
        request.put("duid", AdLogUploader.getDuid());
        // Session is omitted entirely, rather than sent empty, when it is null or "".
        if (!TextUtils.isEmpty(adRequest.session)) {
            request.put("session", adRequest.session);
        }
        request.put("uiver", DeviceHelper.getInstance(MobSDK.getContext()).getMIUIVersion());
        request.put("sysverint", DeviceHelper.getInstance(MobSDK.getContext()).getOSVersionInt() + "");
        request.put("serial_no", DeviceHelper.getInstance(MobSDK.getContext()).getSerialno());
        request.put("pid", adRequest.placementId);
        request.put("req_id", adRequest.requestId);
        request.put("is_mobile", "1");
        request.put("app_package", context.getPackageName());
        request.put("app_id", AdConfigManager.getInstance().getAppId());
        request.put("app_name", DeviceHelper.getInstance(MobSDK.getContext()).getAppName());
        request.put("app_ver", DeviceHelper.getInstance(MobSDK.getContext()).getAppVersionName());
        Location location = DeviceHelper.getInstance(MobSDK.getContext()).getLocation(0, 0, true);
        // Without a location fix, latitude and longitude are both sent as "0". Otherwise the
        // double's text form is used, for example 31.2 becomes "31.2".
        request.put("device_geo_lat", location == null ? "0" : (Double.valueOf(location.getLatitude()).toString()));
        request.put("device_geo_lon", location == null ? "0" : (Double.valueOf(location.getLongitude()).toString()));

        request.put("device_imei", DeviceHelper.getInstance(MobSDK.getContext()).getIMEI());
        request.put("device_adid", DeviceHelper.getInstance(MobSDK.getContext()).getAndroidID());
        request.put("device_ppi", context.getResources().getDisplayMetrics().densityDpi + "");
        request.put("device_mac", DeviceHelper.getInstance(MobSDK.getContext()).getMacAddress());
        request.put("device_type_os", Build.VERSION.RELEASE);
        // Masking keeps only the screen size class, so the large and extra-large classes give "1"
        // and the small and normal classes give "0".
        request.put("device_type", ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? "1" : "0");
        request.put("device_brand", Build.BRAND);
        request.put("device_model", Build.MODEL);
        request.put("device_width", context.getResources().getDisplayMetrics().widthPixels + "");
        request.put("device_height", context.getResources().getDisplayMetrics().heightPixels + "");
        // TextUtils.isEmpty covers both null and "", so a missing IMSI is sent as "-1".
        request.put("device_imsi", TextUtils.isEmpty(DeviceHelper.getInstance(MobSDK.getContext()).getIMSI()) ? "-1" : DeviceHelper.getInstance(MobSDK.getContext()).getIMSI());
        // Lower-casing lets values like "WIFI" or "4G" match the cases, for example "4G" becomes
        // "4g" and maps to "2". Any unlisted type keeps the default "-1".
        String networkType = DeviceHelper.getInstance(MobSDK.getContext()).getNetworkType().toLowerCase();
        String network = "-1";
        switch (networkType) {
            case "2g":
                network = "4";
                break;
            case "3g":
                network = "3";
                break;
            case "4g":
                network = "2";
                break;
            case "5g":
                network = "6";
                break;
            case "wifi":
                network = "1";
                break;
            default:
                break;
        }
        request.put("device_network", network);
        request.put("device_os", "Android");
        request.put("device_density", context.getResources().getDisplayMetrics().density + "");
        request.put("device_ip", DeviceHelper.getInstance(MobSDK.getContext()).getIPAddress());

        // WebSettings.getDefaultUserAgent exists only from API 17, so older devices send no
        // device_ua key.
        if (Build.VERSION.SDK_INT >= 17) {
            request.put("device_ua", WebSettings.getDefaultUserAgent(context));
        }
        // Any orientation other than portrait, including undefined, is reported as "1".
        request.put("device_orientation", (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? "0" : "1");
        request.put("device_lan", DeviceHelper.getInstance(MobSDK.getContext()).getOSLanguage());
        request.put("device_isroot", DeviceHelper.getInstance(MobSDK.getContext()).isRooted() ? "1" : "0");
        String oaid = AdLogUploader.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            request.put("device_oaid", oaid);
        }
        // Any Throwable from the advertising id lookup is logged by message only, the device_gd
        // key is left out, and the map is still returned.
        try {
            String gid = DeviceHelper.getInstance(MobSDK.getContext()).getAdvertisingID();
            if (!TextUtils.isEmpty(gid)) {
                request.put("device_gd", gid);
            }
        } catch (Throwable t) {
            MobAdLogger.i(t.getMessage());
        }
        return request;
    }
}
