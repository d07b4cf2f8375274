/*
 * Holds mutable static settings read across the app; the folder strings stay empty until assigned,
 * and the image options are built once, when the class loads.
 */
package com.evvenix;

import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * App-wide values: version, app name, user, the folders on external storage (set by
 * InitHelper.initAppPathName) and the shared image options.
 */
public class GlobalDefine {
    public static int APP_VERSION_CODE;
    public static String APP_NAME = "";
    public static String APP_PATH_NAME = "";
    public static boolean MOCK_MODE = false;
    /**
     * These defaults, "0" and an empty token, are what AppContext returns while no user helper
     * exists.
     */
    public static String mUserId = "0";
    public static String mToken = "";

    public static String APP_PATH = "";
    public static String CACHE_DIR = "";
    public static String IMAGE_DIR = "";
    public static String VERSION_IMAGE_DIR = "";
    public static String PATCH_DIR = "";
    public static String TALENT_DIR = "";
    public static String AUDIO_DIR = "";
    public static String DOWNLOAD_DIR = "";
    public static String ADVERT_DOWNLOAD_PATH = "";
    public static String DATA_DIR_ROM = "";
    public static String PLUG_INDEX_DIR = "";
    public static String PLUG_BAK_INDEX_DIR = "";

    /**
     * Built through options() as the class loads; gloablImageWhiteOption and topicImageOption
     * share the same drawable.
     */
    public static DisplayImageOptions roleImageOption = options(R.drawable.global_game_default_avatar);
    /**
     * Sets no placeholder at all, only memory and disk caching.
     */
    public static DisplayImageOptions emptyOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    public static DisplayImageOptions gameIconImageOption = options(R.drawable.ic_launcher);
    public static DisplayImageOptions gloablImageWhiteOption = options(R.drawable.global_image_white);
    public static DisplayImageOptions topicImageOption = options(R.drawable.global_image_white);

    /**
     * One drawable id serves as the loading, empty-URI and failure image, with memory and disk
     * caching on.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
