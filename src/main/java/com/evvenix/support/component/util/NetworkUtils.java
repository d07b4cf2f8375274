package com.evvenix.support.component.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity checks and a plain file download.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final int TIMEOUT_MS = 15000;

    /** Logs when there is no connection; requests are still sent. */
    public static void checkNetWork(Context context) {
        if (!isConnect(context)) {
            LogTool.i(TAG, "no network connection");
        }
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Downloads the URL into the file (blocking; call off the main thread). False on a status
     * other than 200 or an IO failure, in which case a partly written file is removed.
     */
    public static boolean GetFileFromNet(String url, File file) {
        if (file == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileUtils.copy(connection.getInputStream(), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            LogTool.e(TAG, "download failed: " + e.getMessage());
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
