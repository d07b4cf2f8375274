package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvenix.advert.AdvertDownloadService;
import com.evvenix.base.DownloadReportListenner;

/**
 * Downloads the apps that adverts offer, with a notification; the app sets it as AppEngine's
 * notification download helper.
 */
public class AdvertDownLoadManager {
    private Context mContext;

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Hands the APK to AdvertDownloadService, which downloads it through the system's download
     * manager and installs it when done; the start is reported (11).
     */
    public void download(Activity activity, String url, String packageName, DownloadReportListenner listener) {
        Intent intent = new Intent(mContext, AdvertDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", packageName);
        mContext.startService(intent);
        if (listener != null) {
            listener.reportDownload(11);
        }
    }
}
