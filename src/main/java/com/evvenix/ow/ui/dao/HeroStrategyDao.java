/*
 * Wraps several hero and topic queries, each a single POST whose "api" parameter picks the server
 * operation. Each method follows the same path: the client reports start, the response text is
 * parsed into a bean type chosen per method, and the result or error goes to the listener
 * inherited from BaseDao with the caller's request code. Topic and header queries use
 * GameApiClient.post, while the three rank queries use postReqWithUrl with an explicit endpoint.
 * Methods that take a params map add their "api" key to it, so the caller's map is changed.
 */
package com.evvenix.ow.ui.dao;

import android.text.TextUtils;

import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.ow.Tool.SwxfUrlHelper;
import com.evvenix.ow.bean.HeroMasterListBean;
import com.evvenix.ow.bean.HeroRankListBean;
import com.evvenix.ow.bean.HeroStrategyBean;
import com.evvenix.ow.bean.NewHeroRankListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class HeroStrategyDao extends BaseDao {

    /**
     * Builds its own parameter map with a fixed alias, so callers supply only the request code,
     * tag and progress flag.
     */
    public void getHeroStrategytag(final int requestCode, String requestTag, boolean needProgress) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[alias]", "hero_group");
        params.put("api", "supersubject.getheaderbyalias");
        GameApiClient.post(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Empty or null response text is passed on as a null result through onSuccess, not
                // onError, so the receiver must handle a null bean.
                if (!TextUtils.isEmpty(data)) {
                    HeroStrategyBean result = parseJsonObject(data,
                            HeroStrategyBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, result);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress);
    }

    /**
     * Uses the fixed request tag "GameTopic", the same as getGameTopicList1, and parses the text
     * with no emptiness check, so whatever parseJsonObject returns is handed to onSuccess.
     */
    public void getGameTopicList(HashMap<String, String> params, final int requestCode, boolean needProgress) {
        params.put("api", "topic.playlistwithimageexttag");
        GameApiClient.post(params, "GameTopic", new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                TopicListBean result = parseJsonObject(data,
                        TopicListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress);
    }
    /**
     * Same flow, tag and result type as getGameTopicList; only the "api" value differs.
     */
    public void getGameTopicList1(HashMap<String, String> params, final int requestCode, boolean needProgress) {
        params.put("api", "topic.playlistwithimage");
        GameApiClient.post(params, "GameTopic", new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                TopicListBean result = parseJsonObject(data,
                        TopicListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress);

    }

    /**
     * Passes the endpoint URL as the last argument of postReqWithUrl, under the tag "herorank",
     * with the "api" value taken from SwxfUrlHelper.RANK_HEROLIST.
     */
    public void getHeroRankList(HashMap<String, String> params, final int requestCode, boolean needProgress) {
        params.put("api", SwxfUrlHelper.RANK_HEROLIST);
        GameApiClient.postReqWithUrl(params, "herorank", new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String data) {
                HeroRankListBean result = parseJsonObject(data,
                        HeroRankListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress, "http://swxf.service.example/service/rest");
    }
    /**
     * Sends the same "api" value to the same endpoint as getHeroRankList, but under the tag
     * "herorank1" and parsed into NewHeroRankListBean; the receiver tells the two apart only by
     * requestCode.
     */
    public void getNewHeroRankList(HashMap<String, String> params, final int requestCode, boolean needProgress) {
        params.put("api", SwxfUrlHelper.RANK_HEROLIST);
        GameApiClient.postReqWithUrl(params, "herorank1", new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String data) {
                NewHeroRankListBean result = parseJsonObject(data,
                        NewHeroRankListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress, "http://swxf.service.example/service/rest");
    }
    /**
     * Uses SwxfUrlHelper.RANK_PLAYERLIST on the same endpoint as the hero rank calls, with the tag
     * "masterrank", and parses into HeroMasterListBean.
     */
    public void getMasterRankList(HashMap<String, String> params, final int requestCode, boolean needProgress) {
        params.put("api", SwxfUrlHelper.RANK_PLAYERLIST);
        GameApiClient.postReqWithUrl(params, "masterrank", new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String data) {
                HeroMasterListBean result = parseJsonObject(data,
                        HeroMasterListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress, "http://swxf.service.example/service/rest");
    }
}
