package com.evvenix;

/**
 * The server environment ("0" test, "1" pp, "2" publish) and the data-update switch.
 */
public class ConfigDefine {
    private static String API_TYPE = String.valueOf(com.evvenix.ow.BuildConfig.URL_CONFIG);
    private static boolean dataUpdateMode = false;

    public static void setAPI_TYPE(String apiType) {
        API_TYPE = apiType;
    }

    public static String getAPI_TYPE() {
        return API_TYPE;
    }

    public static void setDataUpdateMode(boolean mode) {
        dataUpdateMode = mode;
    }

}
