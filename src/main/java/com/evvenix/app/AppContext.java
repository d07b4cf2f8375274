package com.evvenix.app;

import com.evvenix.base.AppEngine;
import com.evvenix.base.GuessHelper;

/**
 * The app context as the modules ask for it: com.evvenix.AppContext's application and user, and
 * the page router, which opens the guess module's pages by key.
 */
public class AppContext extends com.evvenix.AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public GuessHelper getPageRouter() {
        return AppEngine.getInstance().getGuessHelper();
    }
}
