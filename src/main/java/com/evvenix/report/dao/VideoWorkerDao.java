package com.evvenix.report.dao;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.VideoParseBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The video worker (URLHelper.VIDEO_WORKER_URL): told of videos that fail to play, it parses them
 * again and answers what the player should do next.
 */
public class VideoWorkerDao extends BaseDao {
    private static final String TAG = "VideoWorkerDao";

    /**
     * Reports that params[id] failed at params[quality]. When the player hands the answer on
     * (handResult), the listener gets the VideoParseBean under requestCode; else the report is
     * only sent.
     */
    public void requestVideoParse(HashMap<String, String> params, final int requestCode, String tag, final boolean handResult) {
        params.put("api", "video.parse");
        GameApiClient.postReqWithUrl(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!handResult) {
                    return;
                }
                VideoParseBean bean = parseJsonObject(response, VideoParseBean.class);
                if (bean != null && "200".equals(bean.getCode())) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onError(new VolleyError(), requestCode);
                }
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handResult) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, false, URLHelper.VIDEO_WORKER_URL);
    }

    /** Sends a play error (stream, quality, parse type, network, player code); nothing is answered. */
    public void reportPlayError(Map<String, String> params) {
        params.put("api", "video.playerror");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onStart() {
            }
        }, null, false, URLHelper.VIDEO_WORKER_URL);
    }
}
