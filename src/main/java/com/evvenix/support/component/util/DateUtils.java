package com.evvenix.support.component.util;

/**
 * Times as the app's servers take them.
 */
public class DateUtils {

    /** Now in UTC, epoch ms. */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }
}
