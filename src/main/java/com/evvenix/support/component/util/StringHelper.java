package com.evvenix.support.component.util;

/**
 * Checks on texts that may be null.
 */
public class StringHelper {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
