package com.evvenix.support.component.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How long, in seconds, a cached reply of each api may be used while online. Apis without an
 * entry get 0: online they always go to the network (offline any cached reply is used).
 */
public class ServerApiTimeUtils {
    private static final Map<String, Integer> CACHE_TIMES = new ConcurrentHashMap<String, Integer>();

    public static int getCacheTimeFromApi(String api) {
        Integer seconds = api == null ? null : CACHE_TIMES.get(api);
        return seconds == null ? 0 : seconds;
    }

    /** Adds or replaces entries; null keys or values are skipped. */
    public static void addCacheTimeMap(Map<String, Integer> cacheTimes) {
        for (Map.Entry<String, Integer> entry : cacheTimes.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                CACHE_TIMES.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
