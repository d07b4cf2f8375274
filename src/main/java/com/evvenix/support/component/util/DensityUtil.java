/*
 * Thin forwarders to UiUtils: both dp methods round dp times the display density to pixels, and
 * the width is the screen's width in pixels.
 */
package com.evvenix.support.component.util;

import android.content.Context;

/**
 * Dp to pixels, and the screen's width.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dp2px(dp, context);
    }

    public static int dipToPx(int dp, Context context) {
        return UiUtils.dp2px(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }
}
