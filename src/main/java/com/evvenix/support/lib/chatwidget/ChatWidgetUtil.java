package com.evvenix.support.lib.chatwidget;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Measures of a screen's bars.
 */
public class ChatWidgetUtil {

    /** The height of the screen's action bar, 0 when it has none showing. */
    public static int getTitleBarHeight(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                return bar.getHeight();
            }
        }
        return 0;
    }
}
