package com.evvenix.module.sns.topic;

import android.app.Activity;

import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.module.sns.topic.bean.FeedsBean;

import java.util.List;
import java.util.Map;

/**
 * Places the square's feed adverts in its list.
 */
public class SquareAdvertHelper {

    /**
     * The list is a page that will start at list position startIndex. Each configured feed
     * position (1-based, "6,14,26" by default) that falls in the page and whose advert is loaded
     * gets an advert row there, and the advert is kept in advertMap under that position. The n-th
     * position shows the n-th loaded feed advert.
     */
    public static void insertAdvertDataIntoList(Activity activity, AdvertManager advertManager,
                                                Map advertMap, List<FeedsBean> list, int startIndex) {
        int[] positions = AdvertManager.getAdvertPositionInt(AdvertManager.FEEDS);
        if (positions == null) {
            return;
        }
        for (int i = 0; i < positions.length; i++) {
            int index = positions[i] - startIndex;
            if (index < 0 || index > list.size()) {
                continue;
            }
            AdvertDetailBean advert = AdvertManager.getAdvertData(activity, AdvertManager.FEEDS, i + 1);
            if (advert != null) {
                list.add(index, new FeedsBean());
                advertMap.put(positions[i], advert);
            }
        }
    }
}
