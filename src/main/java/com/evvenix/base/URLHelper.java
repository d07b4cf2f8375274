/*
 * Holds one base URL per server as public static text, each starting as "" until the matching
 * InitHelper setter assigns it, so a URL built before start-up configuration runs has an empty
 * base.
 */
package com.evvenix.base;

/**
 * The base URLs of the app's servers, filled by InitHelper from appConfig.json for the chosen
 * environment.
 */
public class URLHelper {
    public static String SERVER_API_URL = "";
    public static String UCM_API_URL = "";
    public static String USER_API_URL = "";
    public static String BET_API_URL = "";
    public static String RAID_API_URL = "";
    public static String OPEN_SDK_URL = "";
    public static String UPLOAD_API_URL = "";
    public static String LUA_VIDEO_URL = "";
    public static String VIDEO_WORKER_URL = "";
    public static String FEEDBACK_API_URL = "";
    public static String ADVERT_API_URL = "";
    public static String BARRAGE_URL = "";
    public static String GAME_CENTER_URL = "";
    public static String LUA_API_URL = "";
    public static String REPORT_URL = "";
    /**
     * Assigned by initMockUrl, which builds it from a project id.
     */
    public static String MOCK_API_URL = "";
}
