package com.evvenix.support.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app's servers take them.
 */
public class DateUtils {

    /** Now in UTC, epoch ms. */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * A time in epoch seconds as readers say it: 刚刚, N分钟前, N小时前, 昨天, else its date
     * (yyyy-MM-dd). Text that is no number comes back as it is.
     */
    public static String newFriendlyTime(String time) {
        long seconds;
        try {
            seconds = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return time;
        }
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 3600) {
            return ago / 3600 + "小时前";
        } else if (ago < 48 * 3600) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
