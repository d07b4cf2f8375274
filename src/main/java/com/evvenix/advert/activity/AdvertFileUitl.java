package com.evvenix.advert.activity;

import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.NetworkUtils;

import java.io.File;

/**
 * Advert pictures kept on the device, under GlobalDefine.APP_PATH/advert/ (which
 * AdvertManager.autoDeleteFile clears).
 */
public class AdvertFileUitl {

    /**
     * The local path of the URL's picture, or "" while it is not there yet; it is then fetched in
     * the background for the next time.
     */
    public static String getAdvertPic(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final File file = new File(GlobalDefine.APP_PATH + "advert/" + AdvertManager.getSHA(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                if (NetworkUtils.GetFileFromNet(url, part)) {
                    part.renameTo(file);
                }
            }
        }).start();
        return "";
    }
}
