package com.evvenix.advert.activity;

import android.text.TextUtils;

/**
 * Where an advert picture is shown from: the device's copy once it is there, else the server.
 */
public class AdvertImageUtil {

    public static String getCachedImageUrl(String url) {
        String path = AdvertFileUitl.getAdvertPic(url);
        return TextUtils.isEmpty(path) ? url : "file://" + path;
    }
}
