package com.evvenix.viewtemplet.ui;

import android.content.Context;

import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.viewtemplet.bean.RingListBean;

import java.util.HashMap;

/**
 * Requests of the templet pages: a hero's or a tag's rings and wallpapers.
 */
public class ViewTempletDao extends BaseDao {
    private static final String TAG = "ViewTempletDao";

    public ViewTempletDao(Context context) {
    }

    /**
     * A page of rings (params[type] 2) or wallpapers (1) of the api the caller names
     * (aroundthegame.getaroundbyrelated or aroundthegame.getaround), after params[lastId] ("0"
     * for the first); reports a RingListBean.
     */
    public void getRingOrImageWallList(HashMap<String, String> params, int requestCode, boolean needCache) {
        postForBean(params, TAG, requestCode, RingListBean.class, needCache);
    }
}
