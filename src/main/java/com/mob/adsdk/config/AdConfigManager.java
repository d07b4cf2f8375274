package com.mob.adsdk.config;

/** The app's id at the Mob ad server, which the app sets before it loads an advert. */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private String appId = "";

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
