package com.evvenix.module.sns.tim.a;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat screen's requests to the app's server: the peer's info, following the peer, telling
 * the server of a sent message, and resetting the unread count. The callers' params name the api
 * of the first two.
 */
public class ChatApiClient extends BaseDao {
    private static final String TAG = "ChatApiClient";

    public ChatApiClient(Context context) {
    }

    /** Follows (type 1) or unfollows (0) params[touserid]; a BooleanBean. */
    public void requestAttention(int requestCode, Map<String, String> params, Integer type) {
        HashMap<String, String> request = new HashMap<>(params);
        request.put("params[type]", String.valueOf(type));
        postForBean(request, TAG, requestCode, BooleanBean.class, false);
    }

    /** The follow flags, avatar and black-list flag of params[touserid]; a UserBean. */
    public void requestUserInfo(int requestCode, Map<String, String> params, boolean isCache) {
        postForBean(new HashMap<>(params), TAG, requestCode, UserBean.class, isCache);
    }

    /** Tells the server that a message went to params[toUserId]. */
    public void requestMessageNotify(int requestCode, Map<String, String> params) {
        HashMap<String, String> request = new HashMap<>(params);
        request.put("api", "im.messagenotify");
        postForBean(request, TAG, requestCode, BaseBean.class, false);
    }

    /** Sets the user's unread count on the server to params[resetNum]. */
    public void requestResetUnread(int requestCode, Map<String, String> params) {
        HashMap<String, String> request = new HashMap<>(params);
        request.put("api", "im.resetunread");
        postForBean(request, TAG, requestCode, BaseBean.class, false);
    }
}
