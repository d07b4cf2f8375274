/*
 * Resolves the application, user id, token and device id through AppEngine for every caller via
 * one shared instance; user values come from AppEngine's user helper, or from GlobalDefine's
 * fields while there is none.
 */
package com.evvenix;

import android.app.Application;
import android.provider.Settings;

import com.evvenix.base.AppEngine;
import com.evvenix.base.UserManager;

/**
 * The application and the signed-in user, as the network layer asks for them.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Application getApp() {
        return AppEngine.getInstance().getApp();
    }

    public String getmUserId() {
        UserManager user = AppEngine.getInstance().getUserHelper();
        // With no user helper yet, the id is GlobalDefine.mUserId, which is "0" unless something
        // assigned it.
        return user == null ? GlobalDefine.mUserId : user.getUserId();
    }

    public String getmUserToken() {
        UserManager user = AppEngine.getInstance().getUserHelper();
        return user == null ? GlobalDefine.mToken : user.getUserToken();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
