package com.evvenix.viewtemplet.ui;

import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.viewtemplet.bean.GuideTagBean;

import java.util.HashMap;

/**
 * Loads the guide tags of the discover grid; reports a GuideTagBean.
 */
public class GuideTagLoader extends BaseDao {
    private static final String TAG = "GuideTagLoader";

    public void getGuideTagList(HashMap<String, String> params, int requestCode, boolean needCache) {
        params.put("api", "guidetag.getlist");
        postForBean(params, TAG, requestCode, GuideTagBean.class, needCache);
    }
}
