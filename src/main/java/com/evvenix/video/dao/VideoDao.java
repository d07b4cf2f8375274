package com.evvenix.video.dao;

import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.video.bean.VideoSubTagDataBean;

import java.util.HashMap;

/**
 * Requests of the tag pages: the sub-tags of a tag.
 */
public class VideoDao extends BaseDao {

    /** The sub-tags of params[parentId]; reports a VideoSubTagDataBean. */
    public void getVideoSubtag(int requestCode, HashMap<String, String> params, String tag, boolean needCache) {
        params.put("api", "video.getsubtag");
        postForBean(params, tag, requestCode, VideoSubTagDataBean.class, needCache);
    }
}
