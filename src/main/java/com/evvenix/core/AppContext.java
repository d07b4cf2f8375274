package com.evvenix.core;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.base.AppEngine;

/**
 * The app as the player and its helpers see it: the router that opens the app's pages by number.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final Router router = new Router();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Router getRouter() {
        return router;
    }

    /** Opens the external pages that the app's start registered with the topic helper. */
    public static class Router {
        public void open(Activity activity, int page, Bundle extras) {
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, page, extras);
        }
    }
}
