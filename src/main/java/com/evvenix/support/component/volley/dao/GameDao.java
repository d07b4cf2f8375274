package com.evvenix.support.component.volley.dao;

import android.content.Context;

import com.evvenix.bean.AdvertDataBean;

import java.util.HashMap;

/**
 * Requests of the game's discover page.
 */
public class GameDao extends BaseDao {
    private static final String TAG = "GameDao";

    public GameDao(Context context) {
    }

    /** The banner adverts of params[position]; reports an AdvertDataBean. */
    public void getHeroAdvertList(HashMap<String, String> params, int requestCode, boolean needCache) {
        params.put("api", "advert.getlistbyposition");
        postForBean(params, TAG, requestCode, AdvertDataBean.class, needCache);
    }
}
