package com.evvenix.module.sns.tim.common;

/**
 * Times of chat messages, in seconds.
 */
public class TimeUtils {
    /** Rows more than five minutes apart get a time between them. */
    private static final long DIVIDER_GAP_SECONDS = 300;

    public static boolean needsTimeDivider(long time, long previousTime) {
        return Math.abs(time - previousTime) > DIVIDER_GAP_SECONDS;
    }
}
