package com.evvenix.support.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times of the server's replies, which are seconds since 1970.
 */
public class TimeUtils {

    /** E.g. "1797500000" gives "2026-12-17 09:33" in UTC; text that is no number comes back as it is. */
    public static String formatTime(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return seconds;
        }
    }
}
