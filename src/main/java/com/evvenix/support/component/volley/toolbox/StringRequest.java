package com.evvenix.support.component.volley.toolbox;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.AppContext;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.support.component.volley.Request;
import com.evvenix.support.component.volley.Response;

import java.util.Map;

/**
 * A request whose result is the body as text. With a cache key set, a body whose code is the
 * success code "200" is also saved to NetCacheDBTask under that key, so that a retry after an
 * error reply asks the server again; nothing else fills that cache.
 */
public class StringRequest extends Request<String> {
    private final Map<String, String> mParams;
    private String mCacheKey;

    public StringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mParams = params;
    }

    public void setmCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected String parseNetworkResponse(byte[] data, String contentType) {
        String body = bodyAsString(data, contentType);
        if (!TextUtils.isEmpty(mCacheKey) && isSuccess(body)) {
            NetCacheDBTask.saveCache(mCacheKey, body, AppContext.getInstance().getApp());
        }
        return body;
    }

    private static boolean isSuccess(String body) {
        try {
            JSONObject reply = JSON.parseObject(body);
            return reply != null && "200".equals(reply.getString("code"));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
