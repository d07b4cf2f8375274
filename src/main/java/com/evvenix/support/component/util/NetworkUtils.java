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
     * Downloads the URL into the file (blocking; call off the main thread). The download is
     * written beside it and put in place only when whole, so the file exists only complete. False
     * on a status other than 200 or an IO failure, in which case the partly written download is removed.
     */
    public static boolean GetFileFromNet(String url, File file) {
        if (file == null) {
            return false;
        }
        HttpURLConnection connection = null;
        File part = null;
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
            part = File.createTempFile(file.getName(), ".part", parent);
            FileUtils.copy(connection.getInputStream(), new FileOutputStream(part));
            return part.renameTo(file);
        } catch (Exception e) {
            LogTool.e(TAG, "download failed: " + e.getMessage());
            return false;
        } finally {
            if (part != null) {
                part.delete();
            }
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
