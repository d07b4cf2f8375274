package com.evvenix.module.sns.topic;

import android.app.Activity;

import com.evvenix.anzoplayer.type.VideoInfoModel;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The topic square's requests. The list and action replies go to the listener under the caller's
 * request code; the cache updates only refresh the stored reply.
 */
public class TopicDao extends BaseDao {
    private static final String TAG = "TopicDao";
    private static final String API_SQUARE_LIST = "topic.getsquarelist";

    public TopicDao() {
    }

    /** For a screen's helper: the requests are the same. */
    public TopicDao(Activity activity) {
    }

    /**
     * Fetches the labels of params[alias] from the network; the reply replaces the cached one,
     * which the screens listing the labels read.
     */
    public void updateLabelsList(HashMap<String, String> params) {
        params.put("api", "topic.labels");
        updateCache(params);
    }

    /** The square's latest topics older than params[sort] ("0" for the newest page). */
    public void getSquareListCurrent(HashMap<String, String> params, int requestCode, boolean isCache) {
        params.put("api", API_SQUARE_LIST);
        postForBean(params, TAG, requestCode, FeedsListBean.class, isCache);
    }

    /** The signed-in user's favourite topics, page params[page] from 0. */
    public void getSquareListFav(HashMap<String, String> params, int requestCode, boolean isCache) {
        params.put("api", "topic.getfavlist");
        postForBean(params, TAG, requestCode, FeedsListBean.class, isCache);
    }

    /** The up and down counts of params[topicId]; the last argument changes nothing here. */
    public void fetchTopicActions(HashMap<String, String> params, int requestCode, boolean isCache, boolean notify) {
        params.put("api", "topic.getactions");
        postForBean(params, TAG, requestCode, TopicActionBean.class, isCache);
    }

    /** Ups params[topicId] for the user; the reply holds the topic's new counts. */
    public void upTopic(HashMap<String, String> params, int requestCode) {
        params.put("api", "topic.up");
        postForBean(params, TAG, requestCode, TopicActionBean.class, false);
    }

    /** Refreshes the cached square page of params[sort]. */
    public void updateFeedsCache(HashMap<String, String> params) {
        params.put("api", API_SQUARE_LIST);
        updateCache(params);
    }

    /** Sends the request from the network; the request layer stores the reply as the cached one. */
    private void updateCache(HashMap<String, String> params) {
        GameApiClient.post(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onStart() {
            }
        }, null, false);
    }

    /** The video info of params[id]: live flag, source page, parse type and stream URLs. */
    public void getVideoUrl(HashMap<String, String> params, int requestCode, boolean isCache) {
        params.put("api", "video.getinfo");
        postForBean(params, TAG, requestCode, VideoInfoModel.class, isCache);
    }
}
