package com.evvenix.style;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text styles of titles.
 */
public class TextStyleUtil {

    /** Sets the typeface style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) on the view's font. */
    public static void applyTextStyle(TextView textView, int style) {
        textView.setTypeface(Typeface.create(textView.getTypeface(), style), style);
    }
}
