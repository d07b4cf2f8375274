/*
 * Holds, for the whole process, the helpers that the app's start hands to the library layer: init
 * stores the application, and each setter stores one helper or the UA string. Every getter returns
 * whatever was last set, so any of them except getGuessHelper returns null until its setter has
 * run. The guess helper is made with the engine and is never replaced.
 */
package com.evvenix.base;

import android.app.Application;

import com.evvenix.advert.activity.AdvertDownLoadManager;

/**
 * The helpers that the app's start hands to the library layer.
 */
public class AppEngine {
    /**
     * Created eagerly; getInstance returns this same object on every call.
     */
    private static final AppEngine INSTANCE = new AppEngine();

    private Application app;
    private TopicHelper topicHelper;
    private UserManager userHelper;
    /**
     * Final and made here, so getGuessHelper never returns null and callers share one object that
     * GuessHelper.init fills.
     */
    private final GuessHelper guessHelper = new GuessHelper();
    private AdvertHelper advertHelper;
    private AdvertDownLoadManager notificationDownloadHelper;
    private String appSysUA;

    public static AppEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Stores only the application; the other helpers still have to be set through their own
     * setters.
     */
    public void init(Application application) {
        this.app = application;
    }

    public Application getApp() {
        return app;
    }

    public TopicHelper getTopicHelper() {
        return topicHelper;
    }

    public void setTopicHelper(TopicHelper topicHelper) {
        this.topicHelper = topicHelper;
    }

    public UserManager getUserHelper() {
        return userHelper;
    }

    public void setUserHelper(UserManager userHelper) {
        this.userHelper = userHelper;
    }

    /** The same object as getUserHelper(), seen through its UserInfoHelper side. */
    public UserInfoHelper getUserInfoHelper() {
        return userHelper;
    }

    public GuessHelper getGuessHelper() {
        return guessHelper;
    }

    public AdvertHelper getAdvertHelper() {
        return advertHelper;
    }

    public void setAdvertHelper(AdvertHelper advertHelper) {
        this.advertHelper = advertHelper;
    }

    public AdvertDownLoadManager getNotificationDownloadHelper() {
        return notificationDownloadHelper;
    }

    public void setNotificationDownloadHelper(AdvertDownLoadManager helper) {
        this.notificationDownloadHelper = helper;
    }

    public String getAppSysUA() {
        return appSysUA;
    }

    public void setAppSysUA(String ua) {
        this.appSysUA = ua;
    }
}
