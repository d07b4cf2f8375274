package com.mob.adsdk.bridge;

/** How many adverts this process has asked for (pv) and shown (impressions); sent with each request. */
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
}
