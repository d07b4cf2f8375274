package com.evvenix.module.guess.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the guess records, which the server gives in Unix seconds. */
public class DateUtil {
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /** The time in the pattern; a text that is not a number of seconds is shown as it is. */
    public static String formatTime(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return seconds == null ? "" : seconds;
        }
    }
}
