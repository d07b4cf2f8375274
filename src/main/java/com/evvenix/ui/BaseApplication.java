package com.evvenix.ui;

import android.app.Application;
import android.content.Context;

/**
 * The application base that the library layer reaches statically.
 */
public class BaseApplication extends Application {
    public static Context mContext;
    public static Application mApp;
    /** Started, not yet stopped activities: 0 means none is in the foreground. */
    public static int appCount = 0;
    /** The launcher screen's class. */
    public static Class<?> splashClass;
}
