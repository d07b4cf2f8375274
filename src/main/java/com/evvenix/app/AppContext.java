package com.evvenix.app;

import android.content.Context;

import com.evvenix.base.AppEngine;
import com.evvenix.base.GuessHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.UserManager;

/**
 * The app context as the modules ask for it: com.evvenix.AppContext's application and user, the
 * signed-in account and its session, and the page routers: the guess module's pages by key, and
 * the topic helper's pages of the larger app.
 */
public class AppContext extends com.evvenix.AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final UserSession userSession = new UserSession();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public GuessHelper getPageRouter() {
        return AppEngine.getInstance().getGuessHelper();
    }

    public TopicHelper getRouter() {
        return AppEngine.getInstance().getTopicHelper();
    }

    public Context getContext() {
        return getApp();
    }

    public UserManager getAccount() {
        return AppEngine.getInstance().getUserHelper();
    }

    public UserManager getUserManager() {
        return AppEngine.getInstance().getUserHelper();
    }

    public UserSession getUserSession() {
        return userSession;
    }
}
