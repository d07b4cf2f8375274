package com.mob.adsdk.bridge;

import android.content.Context;

import com.mob.tools.utils.BitmapHelper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Advert material downloaded into the cache folders, named by the MD5 of its URL. */
public final class AdFileCache {

    public static String download(Context context, String url) throws Throwable {
        return BitmapHelper.downloadBitmap(context, url);
    }

    public static String downloadGif(Context context, String url) throws Throwable {
        return download(context, url);
    }

    /** A video keeps the ".mp4" ending that its players check. */
    public static String downloadVideo(Context context, String url) throws Throwable {
        File video = new File(download(context, url) + ".mp4");
        new File(video.getPath().substring(0, video.getPath().length() - 4)).renameTo(video);
        return video.getPath();
    }

    /** The name of url's file in dir, "" when it is not there. */
    public static String findCachedFile(String dir, String url) {
        try {
            String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
            return new File(dir, name).isFile() ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
