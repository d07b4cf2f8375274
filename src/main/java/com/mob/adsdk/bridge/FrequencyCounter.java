package com.mob.adsdk.bridge;

/** How many adverts this process has asked for (pv) and shown (impressions); sent with each request. */
public final class FrequencyCounter {
    private static int pv;
    private static int impressions;
    /** The creatives reported to the Mob ad server this process, and how many may be. */
    private static int creativeReports;
    private static final int CREATIVE_REPORT_LIMIT = 5;

    public static synchronized int getPvFrequency() {
        return pv;
    }

    public static synchronized int getImpressionFrequency() {
        return impressions;
    }

    public static synchronized void countPv() {
        pv++;
    }

    public static synchronized void countImpression() {
        impressions++;
    }

    public static synchronized int getReportCount() {
        return creativeReports;
    }

    public static int getReportLimit() {
        return CREATIVE_REPORT_LIMIT;
    }

    public static synchronized void increaseReportCount() {
        creativeReports++;
    }

    /** The GDT plug-in's names of the creative report count. */
    public static int getCount() {
        return getReportCount();
    }

    public static int getLimit() {
        return getReportLimit();
    }

    public static void increment() {
        increaseReportCount();
    }
}
