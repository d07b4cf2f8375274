package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for DeviceHelper of Mob's common library (com.mob.tools), which no registry serves:
 * the device and app facts that the Mob ad SDK sends with its requests, read from Android's own
 * APIs. Identifiers that Android keeps from apps (IMEI, IMSI, serial, MAC, advertising id) and
 * the location are not known to it: it answers them empty.
 */
public class DeviceHelper {
    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** MIUI's version, from its system property; empty on other systems. */
    public String getMIUIVersion() {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public int getOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getSerialno() {
        return "";
    }

    public String getIMEI() {
        return "";
    }

    public String getIMSI() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getAdvertisingID() {
        return "";
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "wifi", "4g" for any mobile network, or "none". */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "4g";
    }

    public String getIPAddress() {
        return "";
    }

    public String getOSLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public Location getLocation(int gpsTimeout, int networkTimeout, boolean useCache) {
        return null;
    }

    public boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
