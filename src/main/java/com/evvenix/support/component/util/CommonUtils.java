package com.evvenix.support.component.util;

/**
 * Times in seconds since 1970 as the chat shows them: "yyyy-MM-dd HH:mm".
 */
public class CommonUtils {
    public static String formatTime(String seconds) {
        return TimeUtils.formatTime(seconds);
    }

    public static String formatTimestamp(String seconds) {
        return TimeUtils.formatTime(seconds);
    }
}
