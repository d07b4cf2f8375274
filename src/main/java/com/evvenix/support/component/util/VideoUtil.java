package com.evvenix.support.component.util;

import java.util.List;

/**
 * The player's log and its reading of a video cut into parts.
 */
public class VideoUtil {
    private static final String TAG = "VideoUtil";

    /** Logs a step of the video's play, under its id. */
    public static void log(String message, String videoId) {
        LogTool.i(TAG, "[" + videoId + "] " + message);
    }

    /**
     * The URL to play for a video cut into parts: the first part, which Android's player plays on
     * its own; null when the quality has no parts.
     */
    public static String getMultiMp4Url(List<String> parts, String quality) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }
        LogTool.i(TAG, quality + " has " + parts.size() + " parts");
        return parts.get(0);
    }
}
