package com.evvenix.support.component.html;

/**
 * Text helpers of the html package.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
