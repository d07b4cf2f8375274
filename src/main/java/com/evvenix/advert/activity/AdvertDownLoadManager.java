package com.evvenix.advert.activity;

import android.content.Context;

/**
 * Downloads the apps that adverts offer, with a notification; the app sets it as AppEngine's
 * notification download helper.
 */
public class AdvertDownLoadManager {
    private Context mContext;

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }
}
