/*
 * Posts record, strategy and report requests to explicit service endpoints, each with an "api"
 * value from SwxfUrlHelper that is written into the caller's map. Responses go to the listener
 * inherited from BaseDao with the caller's request code. The two query methods parse into beans
 * and turn empty text into a null success, while the upload ignores the response body.
 */
package com.evvenix.ow.ui.dao;

import android.text.TextUtils;

import com.evvenix.ow.Tool.SwxfUrlHelper;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.bean.MatchStrategyBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class RecordDao extends BaseDao {

    /**
     * Endpoint shared by getMatchStrategy and uploadMatchDetailInfo.
     */
    private String MATCH_URL = "http://gamedata.service.example/service/rest";
    private String MATCH_URL_RD = " http://htmljs.rd.example/service/rest";

    public RecordDao() {
    }

    /**
     * Targets its own endpoint, written inline in the call, not MATCH_URL.
     */
    public void getReCordList(final int requestCode, String requestTag, final Map<String, String> params,
                              boolean needProgress) {
        params.put("api", SwxfUrlHelper.RECORD_SELECT);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Empty text becomes onSuccess with null rather than an error, so the receiver
                // must check for a null GetRankBeanlist.
                if (!TextUtils.isEmpty(data)) {
                    GetRankBeanlist result = parseJsonObject(data,
                            GetRankBeanlist.class);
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
        }, needProgress, "http://data.swxf.example/service/rest");
    }

    public void getMatchStrategy(final int requestCode, String requestTag, final Map<String, String> params,
                                 boolean needProgress) {
        params.put("api", SwxfUrlHelper.TRATEGY_GETRECORDQUERY);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Same empty-text rule as getReCordList: the receiver gets a null
                // MatchStrategyBean through onSuccess.
                if (!TextUtils.isEmpty(data)) {
                    MatchStrategyBean result = parseJsonObject(data,
                            MatchStrategyBean.class);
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
        }, needProgress, MATCH_URL);
    }

    /**
     * Any response, even empty text, is reported as onSuccess with a null result because the body
     * is never parsed. The progress flag is fixed to false.
     */
    public void uploadMatchDetailInfo(final int requestCode, String requestTag, final Map<String, String> params) {
        params.put("api", SwxfUrlHelper.REPORT_RECORDQUERY);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                mIRequestStatusListener.onSuccess(requestCode, null);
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
        }, false, MATCH_URL);
    }
}
