package com.evvenix.support.component.volley.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;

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
}
