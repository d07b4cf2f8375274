package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * The in-app message broadcast action, and the screen and keyboard helpers that the chat and
 * video code reach through this class.
 */
public class BroadcastActions {

    /** The action of the unread-message broadcast: "<package>.message". */
    public static String getMessageAction(Context context) {
        return context.getPackageName() + ".message";
    }

    public static int dip2px(Context context, float dp) {
        return UiUtils.dp2px(dp, context);
    }

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dp2px(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }

    public static void hideSoftInput(Context context, View view) {
        UiUtils.hideInput(view, context);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Hides the status bar and the navigation bar (immersive, until the user swipes). */
    public static void setFullScreen(Activity activity) {
        hideStatusBar(activity);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
