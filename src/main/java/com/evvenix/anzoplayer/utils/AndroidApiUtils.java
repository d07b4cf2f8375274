package com.evvenix.anzoplayer.utils;

import android.content.Context;

import com.evvenix.support.component.util.UiUtils;

/**
 * Screen measures for the player's controls.
 */
public class AndroidApiUtils {

    public static int dip2px(Context context, int dp) {
        return UiUtils.dp2px(dp, context);
    }
}
