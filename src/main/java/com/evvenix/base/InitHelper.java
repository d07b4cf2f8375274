/*
 * Copies start-up configuration into public static fields that the library layer reads: server
 * base URLs into URLHelper, folder paths and flags into GlobalDefine and AppConfig, and two
 * strings into InitHelper itself. Every setter overwrites the previous value, so the last call
 * wins, and code that reads a field before its setter runs gets the field's initial value. Most
 * setters copy their argument as it is; initMockUrl and initAppPathName build their values
 * instead, and initAppPathName builds a whole folder tree from one name.
 */
package com.evvenix.base;

import android.os.Environment;

import com.evvenix.AppConfig;
import com.evvenix.GlobalDefine;

/**
 * Setters through which the app's start hands its configuration to the library layer.
 */
public class InitHelper {
    /** The service domain that UCM's "f_config_service" names; empty until UCM has loaded it. */
    public static String DEFAULT_DOMAIN = "";
    /**
     * Both start empty and change through initMergeGameAlias and initFontGradient, or through a
     * direct write, since they are public.
     */
    public static String MERGE_GAME_ALIAS = "";
    public static String FONT_GRADIENT = "";

    /**
     * Each URL setter stores its argument as given, with no check for null, empty text or a
     * trailing slash.
     */
    public static void initServerUrl(String url) {
        URLHelper.SERVER_API_URL = url;
    }

    public static void initUcmUrl(String url) {
        URLHelper.UCM_API_URL = url;
    }

    public static void initUserUrl(String url) {
        URLHelper.USER_API_URL = url;
    }

    public static void initBetUrl(String url) {
        URLHelper.BET_API_URL = url;
    }

    public static void initRaidUrl(String url) {
        URLHelper.RAID_API_URL = url;
    }

    public static void initOpenSdkURL(String url) {
        URLHelper.OPEN_SDK_URL = url;
    }

    public static void initUpLoadUrl(String url) {
        URLHelper.UPLOAD_API_URL = url;
    }

    public static void initLuaVideoUrl(String url) {
        URLHelper.LUA_VIDEO_URL = url;
    }

    public static void initVideoWorkerUrl(String url) {
        URLHelper.VIDEO_WORKER_URL = url;
    }

    public static void initFeedBackUrl(String url) {
        URLHelper.FEEDBACK_API_URL = url;
    }

    public static void initAdvertURL(String url) {
        URLHelper.ADVERT_API_URL = url;
    }

    public static void initBarrageUrl(String url) {
        URLHelper.BARRAGE_URL = url;
    }

    public static void initGameCenterUrl(String url) {
        URLHelper.GAME_CENTER_URL = url;
    }

    public static void initLuaUrl(String url) {
        URLHelper.LUA_API_URL = url;
    }

    public static void initReportUrl(String url) {
        URLHelper.REPORT_URL = url;
    }

    /** The mock server serves each project under its id. */
    public static void initMockUrl(String mockProjectId) {
        // The id is concatenated unchanged, so a null id puts the text "null" into the path.
        URLHelper.MOCK_API_URL = "http://mock.evvenix.example/mock/" + mockProjectId + "/service/rest";
    }

    /** The app's folder on external storage, with the folders below it. */
    public static void initAppPathName(String appPathName) {
        GlobalDefine.APP_PATH_NAME = appPathName;
        // The storage root is read once, here. The trailing slash lets every folder below be built
        // by plain appending: with appPathName "demo" and a root of /storage/emulated/0, APP_PATH
        // is /storage/emulated/0/demo/ and CACHE_DIR is /storage/emulated/0/demo/cache/.
        GlobalDefine.APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appPathName + "/";
        GlobalDefine.CACHE_DIR = GlobalDefine.APP_PATH + "cache/";
        GlobalDefine.IMAGE_DIR = GlobalDefine.APP_PATH + "image/";
        // Built from IMAGE_DIR, so it must stay after the line that sets IMAGE_DIR; the same holds
        // for ADVERT_DOWNLOAD_PATH after DOWNLOAD_DIR, and for AppConfig.IMAGE_CACHE_DIR after
        // IMAGE_DIR.
        GlobalDefine.VERSION_IMAGE_DIR = GlobalDefine.IMAGE_DIR + "version/";
        GlobalDefine.PATCH_DIR = GlobalDefine.APP_PATH + "patch/";
        GlobalDefine.TALENT_DIR = GlobalDefine.APP_PATH + "talent/";
        GlobalDefine.AUDIO_DIR = GlobalDefine.APP_PATH + "audio/";
        GlobalDefine.DOWNLOAD_DIR = GlobalDefine.APP_PATH + "download/";
        GlobalDefine.ADVERT_DOWNLOAD_PATH = GlobalDefine.DOWNLOAD_DIR + "advert/";
        GlobalDefine.DATA_DIR_ROM = GlobalDefine.APP_PATH + "data/";
        GlobalDefine.PLUG_INDEX_DIR = GlobalDefine.APP_PATH + "plug/";
        GlobalDefine.PLUG_BAK_INDEX_DIR = GlobalDefine.APP_PATH + "plug_bak/";
        AppConfig.PHOTO_DIR = GlobalDefine.APP_PATH + "photo/";
        AppConfig.IMAGE_CACHE_DIR = GlobalDefine.IMAGE_DIR + "chat/";
    }

    public static void initAppName(String appName) {
        GlobalDefine.APP_NAME = appName;
    }

    public static void initMergeGameAlias(String alias) {
        MERGE_GAME_ALIAS = alias;
    }

    public static void initFontGradient(String fontGradient) {
        FONT_GRADIENT = fontGradient;
    }

    /** "1" turns the mock server on for the apis in MockList. */
    public static void initMockMode(String mockMode) {
        // Calling equals on the literal means a null argument gives false rather than an
        // exception, and every value other than "1" turns mock mode off.
        GlobalDefine.MOCK_MODE = "1".equals(mockMode);
    }
}
