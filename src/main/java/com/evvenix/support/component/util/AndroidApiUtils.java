/*
 * Reads device, SIM, Wi-Fi and package values through Android system services. Each identifier
 * reader catches the failures it might hit, such as a null service, null value or missing
 * permission, and turns them into "" or 0, so callers can put the result straight into request
 * parameters. The bitmap helpers chain: a view is drawn into a bitmap, which can be shrunk and
 * then written to one shared cache file for sharing.
 */
package com.evvenix.support.component.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evvenix.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device and package facts for requests and reports (identifiers, operator, network, version),
 * and bitmap helpers for sharing. An identifier the system withholds comes back as "".
 */
public class AndroidApiUtils {
    /** The long side of a bitmap made by scaleBimap. */
    private static final int SCALED_SIZE = 150;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            // An unknown package name gives 0 instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // Any exception is caught and gives "", such as a SecurityException when the
            // phone-state permission is not granted. A null TelephonyManager does too, and so does
            // a null value through nonNull. The same holds for the three readers below.
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getICC(Context context) {
        try {
            return nonNull(telephony(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM operator's name. */
    public static String getOperators(Context context) {
        try {
            return nonNull(telephony(context).getSimOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMacAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        // No Wi-Fi service, or no connection info, gives "".
        return info == null ? "" : nonNull(info.getMacAddress());
    }

    /** The name of the current Wi-Fi network, without quotes. */
    public static String getSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // Every double quote is removed. For example, "Home" with its quotes gives Home.
        return info.getSSID().replace("\"", "");
    }

    /** "WIFI", "MOBILE", or "" with no connection. */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected network that is not Wi-Fi counts as "MOBILE", Ethernet included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * Draws the view into a new bitmap of its size. Unless keepTransparent, the bitmap is white
     * under the view, so a saved JPEG has no black areas.
     */
    public static Bitmap getBitmapByView(View view, boolean keepTransparent) {
        // Each side is at least 1, because createBitmap rejects a zero size. A view not yet laid
        // out therefore gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!keepTransparent) {
            // The white fill must come before view.draw so the view paints over it.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** A copy at most SCALED_SIZE pixels on its long side (share thumbnails, blur input). */
    public static Bitmap scaleBimap(Bitmap bitmap) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // When the bitmap is already small enough, the same instance is returned, not a new
        // bitmap, so recycling the result also recycles the input.
        if (longSide <= SCALED_SIZE) {
            return bitmap;
        }
        // For example, a 600x300 bitmap has scale 0.25 and becomes 150x75.
        float scale = (float) SCALED_SIZE / longSide;
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Saves the bitmap as share_image.jpg in the app's cache dir; its path, or null. */
    public static String saveBitmapFile(Bitmap bitmap) {
        Context context = BaseApplication.mContext;
        if (bitmap == null || context == null) {
            return null;
        }
        // The external cache is used when available, else the internal cache.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The file name is fixed, so each save overwrites the previous share image.
        File file = new File(dir, "share_image.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            // The Wi-Fi service is read from the application context. Any failure here gives null,
            // which the callers turn into "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns null into "" so the readers above never return null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
