package com.evvenix;

import android.content.Context;

import com.evvenix.base.ThemeUtil;
import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Values that tell this app apart from the other games built on the same library.
 */
public class AppConfig {
    /** The game family; push tags add "dnf_new" for "dnf". */
    public static String GAME_TYPE = "ow";
    /** The prefix of the app's own broadcast actions. */
    public static String ACTION_PREFIX = "com.evvenix.ow";
    /** The names of the guess currencies ("a" and the default); empty takes the app's strings. */
    public static String coinNameTypeA = "";
    public static String coinNameDefault = "";
    /** Where camera pictures go, and where the chat keeps downloaded pictures (set by InitHelper.initAppPathName). */
    public static String PHOTO_DIR = "";
    public static String IMAGE_CACHE_DIR = "";
    /** Avatars: the visitor picture until one loads, or when none can. */
    public static DisplayImageOptions AVATAR_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.visitor_avator).showImageForEmptyUri(R.drawable.visitor_avator)
            .showImageOnFail(R.drawable.visitor_avator).cacheInMemory(true).cacheOnDisk(true).build();

    /** Pictures in the content: the failed-to-load picture of the current theme when one can't load. */
    public static DisplayImageOptions getImageDisplayOptions(Context context) {
        int failed = ThemeUtil.isNight() ? R.drawable.failed_to_load_night : R.drawable.failed_to_load;
        return new DisplayImageOptions.Builder().showImageForEmptyUri(failed).showImageOnFail(failed)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
