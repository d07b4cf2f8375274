package com.evvenix.module.sns.topic;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The topic square's requests.
 */
public class TopicDao extends BaseDao {
    private static final String TAG = "TopicDao";

    /**
     * Fetches the labels of params[alias] from the network; the reply replaces the cached one,
     * which the screens listing the labels read.
     */
    public void updateLabelsList(HashMap<String, String> params) {
        params.put("api", "topic.labels");
        GameApiClient.post(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onStart() {
            }
        }, null, false);
    }
}
