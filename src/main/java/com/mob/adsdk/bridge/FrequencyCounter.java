package com.mob.adsdk.bridge;

/**
 * How many adverts this process has asked for (pv) and shown (impressions), sent with each
 * request; and how many creatives it has sent to the Mob ad server, up to a limit.
 */
public final class FrequencyCounter {
    private static int pv;
    private static int impressions;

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

    private static final int CREATIVE_LIMIT = 10;
    private static int creatives;

    public static synchronized int getCount() {
        return creatives;
    }

    public static int getLimit() {
        return CREATIVE_LIMIT;
    }

    public static synchronized void increment() {
        creatives++;
    }
}
