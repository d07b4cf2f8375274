package com.evvenix.ow.Tool;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text in which chosen parts are coloured: build(text), then setFontColor(color, part)
 * for each part (its first occurrence after the part coloured before it), then create().
 */
public class FontBuild {
    private final SpannableStringBuilder mText;
    private int mFrom;

    private FontBuild(String text) {
        mText = new SpannableStringBuilder(text == null ? "" : text);
    }

    public static FontBuild build(String text) {
        return new FontBuild(text);
    }

    public FontBuild setFontColor(int color, String part) {
        int start = part == null || part.isEmpty() ? -1 : mText.toString().indexOf(part, mFrom);
        if (start >= 0) {
            mFrom = start + part.length();
            mText.setSpan(new ForegroundColorSpan(color), start, mFrom, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence create() {
        return mText;
    }
}
