/*
 * Sends the feedback feature's requests through GameApiClient and reports each outcome to the
 * listener held by BaseDao. Every public method follows one pattern: it writes the server method
 * name into the caller's params under the key "api", posts the map with a tag, and attaches a
 * response listener and an error listener. onStart, onSuccess and onError all receive the caller's
 * requestCode, so one listener can serve several requests and tell them apart. A non-empty
 * response is parsed into the bean type matching that method, while an empty one is reported as a
 * success with a null bean, not as an error.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseObjectBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.FeedBackChatListBean;
import com.evvenix.module.user.bean.FeedBackContentBean;
import com.evvenix.module.user.bean.FeedBackListContentBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈功能的网络请求dao
 */
public class FeedBackDao extends BaseDao {

    private Context mContext;

    public FeedBackDao(Context context) {
        this.mContext = context;
    }

    /**
     * 获取反馈问题类型
     */
    public void getFeedBackType(final HashMap params, String tag, int requestCode, Boolean useCache) {
        // Copied into a final local because the anonymous listeners below read it after this
        // method has returned.
        final int requestId = requestCode;
        // Mutates the caller's map: any existing "api" entry is overwritten, so a map reused for
        // another call of this class ends up holding that call's value instead.
        params.put("api", "feedback.getquestionlist");
        final String mTag = tag;
        // Posts with the caller's tag; useCache is passed straight through, and GameApiClient
        // alone decides whether a cached body is used.
        GameApiClient.post(params, mTag, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The cast expects GameApiClient to deliver the body as a String; any other type
                // would throw ClassCastException here.
                handleFeedBackTypeResponse((String) response);
            }

            public void handleFeedBackTypeResponse(String json) {
                // TextUtils.isEmpty treats both null and "" as empty, so either yields onSuccess
                // with a null bean; listeners must null-check the bean even on success.
                if (!TextUtils.isEmpty(json)) {
                    FeedBackContentBean bean = parseJsonObject(json, FeedBackContentBean.class);
                    // The inherited listener is used without a null check, so it must be
                    // registered (FeedBackActivity calls setListener) before the response arrives.
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                // Forwarded with the same requestCode so the UI can show a loading state for this
                // particular request.
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors arrive here, separate from the empty-body case above.
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }

        }, useCache);
    }

    /**
     * 提交反馈
     */
    public void commitFeedBackContent(final HashMap params, String tag, int requestCode, Boolean useCache) {
        final int requestId = requestCode;
        // Same flow as getFeedBackType, but the reply is parsed as a BooleanBean.
        params.put("api", "feedback.adduserfeedback");
        final String mTag = tag;
        GameApiClient.post(params, mTag, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCommitFeedBackResponse((String) response);
            }

            public void handleCommitFeedBackResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // Any non-empty body is parsed here, so whether the server accepted the
                    // feedback must be read from the BooleanBean itself.
                    BooleanBean bean = parseJsonObject(json, BooleanBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }

        }, useCache);
    }

    /**
     * 上传图片附件
     */
    public void upLoadImageNew(int requestCode, File file, Map<String, String> params, String tag) {
        // params is a Map<String, String> and gets the same "api" write, so passing an
        // unmodifiable map would make the put throw UnsupportedOperationException.
        final int requestId = requestCode;
        // Unlike upLoadImage, this posts to URLHelper.UPLOAD_API_URL explicitly and parses the
        // reply into UpLoadPicBean.
        params.put("api", "file.uploadwithattachment");  //接口名称
        String mTag = tag;
        GameApiClient.postFileWithTagAndUrl(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleUploadImageNewResponse((String) response);
            }

            public void handleUploadImageNewResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    UpLoadPicBean bean = parseJsonObject(json, UpLoadPicBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                // Uploads report onStart with a caller-chosen requestCode like the text requests,
                // so callers must pick distinct codes to keep them apart.
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }

        }, file, params, mTag, URLHelper.UPLOAD_API_URL);
    }

    /**
     * 上传图片
     */
    public void upLoadImage(int requestCode, File file, Map<String, String> params, String tag) {
        final int requestId = requestCode;
        // Sends the file through postFileWithTag with no explicit URL and parses the reply as
        // BaseObjectBean, so a caller casting to UpLoadPicBean cannot switch to this method
        // without changing its cast.
        params.put("api", "attachment.add");
        String mTag = tag;
        GameApiClient.postFileWithTag(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleUploadImageResponse((String) response);
            }

            public void handleUploadImageResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    BaseObjectBean bean = parseJsonObject(json, BaseObjectBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }

        }, file, params, mTag);
    }

    /**
     * 获取用户的反馈列表
     */
    public void getFeedBackListContent(final HashMap params, String tag, int requestCode, Boolean useCache) {
        final int requestId = requestCode;
        // Fetches the user's own submissions; a non-empty body becomes a FeedBackListContentBean.
        params.put("api", "feedback.getuserfeedbacklist");
        String mTag = tag;
        GameApiClient.post(params, mTag, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleFeedBackListResponse((String) response);
            }

            public void handleFeedBackListResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    FeedBackListContentBean bean = parseJsonObject(json, FeedBackListContentBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, useCache);
    }

    /**
     * 获取反馈的聊天记录
     */
    public void getFeedBackChatList(final Map params, String tag, int requestCode, Boolean useCache) {
        final int requestId = requestCode;
        // params is a raw Map here rather than a HashMap, so any mutable Map implementation works;
        // the reply becomes a FeedBackChatListBean of FeedBackChatBean messages.
        params.put("api", "feedback.getuserfeedbackpost");
        String mTag = tag;
        GameApiClient.post(params, mTag, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleFeedBackChatResponse((String) response);
            }

            public void handleFeedBackChatResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    FeedBackChatListBean bean = parseJsonObject(json, FeedBackChatListBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, useCache);
    }

    /**
     * 提交反馈消息到服务器
     */
    public void postFeedbackMsg(final HashMap params, String tag, int requestCode) {
        final int requestId = requestCode;
        // The reply is parsed as a BooleanBean, the same as in commitFeedBackContent.
        params.put("api", "feedback.adduserfeedbackpost");  //接口名称
        String mTag = tag;
        // Called without a useCache argument, unlike the other post calls here, so caching is left
        // to that GameApiClient.post overload.
        GameApiClient.post(params, mTag, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handlePostFeedbackResponse((String) response);
            }

            public void handlePostFeedbackResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    BooleanBean bean = parseJsonObject(json, BooleanBean.class);
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    FeedBackDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                FeedBackDao.this.mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                FeedBackDao.this.mIRequestStatusListener.onError(error, requestId);
            }

        });

    }
}
