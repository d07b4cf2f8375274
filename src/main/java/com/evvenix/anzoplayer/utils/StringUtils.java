package com.evvenix.anzoplayer.utils;

import java.util.Locale;

/**
 * Texts of the player's controls.
 */
public class StringUtils {

    /** A position in ms as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String generateTime(long position) {
        long totalSeconds = position / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
