package com.mob.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Stand-in for ResHelper of Mob's common library (com.mob.tools), which no registry serves:
 * screen sizes, dp to pixels and the cache folders.
 */
public class ResHelper {

    public ResHelper() {
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's width and height in pixels. */
    public static int[] getDensityXYDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The app's cache folder of that name, made if missing, with a trailing slash. */
    public static String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
