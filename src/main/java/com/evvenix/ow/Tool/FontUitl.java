/*
 * Loads the bold font from app assets on the first call, then returns that same cached Typeface
 * every time.
 */
package com.evvenix.ow.Tool;

import android.content.Context;
import android.graphics.Typeface;

public class FontUitl {
    private static Typeface fontFace;

    public static Typeface getPFBFontTypeface(Context context) {
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/PingFangBold.ttf");
        }
        return fontFace;
    }
}
