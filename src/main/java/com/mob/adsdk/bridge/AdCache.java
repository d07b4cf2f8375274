package com.mob.adsdk.bridge;

import java.util.HashMap;

/**
 * The own adverts whose material is downloaded, one a show type (1 picture, 2 video): the
 * advert's data with the material's path, until it expires or is shown. The data of every
 * advert the server gave is kept by id, for put.
 */
public final class AdCache {
    private static final HashMap<String, HashMap<String, Object>> adverts = new HashMap<>();
    private static final HashMap<Integer, HashMap<String, Object>> cached = new HashMap<>();

    public static synchronized void keep(String adId, HashMap<String, Object> data) {
        adverts.put(adId, data);
    }

    /** Caches the advert adId, its material at path, for ttlMillis. */
    public static synchronized void put(String adId, String path, long ttlMillis, int showType) {
        HashMap<String, Object> data = new HashMap<>(adverts.get(adId));
        data.put("localPath", path);
        data.put("expireTime", System.currentTimeMillis() + ttlMillis);
        cached.put(showType, data);
    }

    public static synchronized HashMap<String, Object> getAdData(int showType) {
        return cached.get(showType);
    }

    public static synchronized boolean isUsed(int showType) {
        HashMap<String, Object> data = cached.get(showType);
        return data == null || Boolean.TRUE.equals(data.get("used"));
    }

    public static synchronized long getExpireTime(int showType) {
        HashMap<String, Object> data = cached.get(showType);
        return data == null ? 0 : (Long) data.get("expireTime");
    }

    public static synchronized Object getAdExtra(int showType) {
        HashMap<String, Object> data = cached.get(showType);
        return data == null ? null : data.get("extra");
    }

    /** The cached advert of this show type is shown: it is not shown again. */
    public static synchronized void recordShowType(int showType) {
        HashMap<String, Object> data = cached.get(showType);
        if (data != null) {
            data.put("used", true);
        }
    }
}
