package com.evvenix.advert.activity;

import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The adverts loaded in this run: each own advert under the name of its position (filled by
 * AdvertDao from ads.get), the splash advert, and the feed, detail and comment adverts by slot.
 */
public class AdvertCacheUitl {
    public static AdvertDetailBean splashAdData;
    public static Map<String, AdvertListBean> newsAdData = new HashMap<>();
    public static Map<String, AdvertListBean> newsDetailAdData = new HashMap<>();
    public static Map<String, AdvertListBean> newsCommentAdData = new HashMap<>();
    private static final Map<String, AdvertDetailBean> cacheData = new HashMap<>();

    public static AdvertDetailBean getCacheData(String key) {
        return cacheData.get(key);
    }

    /** Keeps the position's advert; the splash position's one is also the splash advert. */
    public static void putCacheData(String key, AdvertDetailBean data) {
        cacheData.put(key, data);
        if (key.equals(AdvertManager.getConfigValue(BaseApplication.mContext, AdvertManager.SPLASH))) {
            splashAdData = data;
        }
    }
}
