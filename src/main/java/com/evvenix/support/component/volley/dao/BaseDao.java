package com.evvenix.support.component.volley.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * The base of the daos: holds the screen's listener and parses replies with fastjson.
 */
public class BaseDao {
    protected IRequestStatusListener mIRequestStatusListener;

    public void setListener(IRequestStatusListener listener) {
        this.mIRequestStatusListener = listener;
    }

    /** Cancels this dao's pending requests sent under the tag. */
    public void cancelRequest(String tag) {
        GameApiClient.cancelPost(tag);
    }

    /** Null when the text is not JSON of that shape. */
    protected <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogTool.e("parseJsonObject error " + e.getMessage());
            return null;
        }
    }

    /**
     * Posts the request and reports it under requestCode: onStart, then onSuccess with the reply
     * parsed as the bean class when its code is "200", else onError.
     */
    protected void postForBean(HashMap<String, String> params, String tag, final int requestCode,
                               final Class<? extends BaseBean> clazz, boolean needCache) {
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseBean bean = parseJsonObject(response, clazz);
                if (bean != null && "200".equals(bean.getCode())) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onError(new VolleyError(), requestCode);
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
        }, needCache);
    }
}
