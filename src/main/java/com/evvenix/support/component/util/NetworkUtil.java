package com.evvenix.support.component.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the player asks for it.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnect(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnect(context);
    }

    /** "wifi", "mobile", or "none" without a connected network. */
    public static String getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return "none";
        }
        return isWifiConnected(context) ? "wifi" : "mobile";
    }
}
