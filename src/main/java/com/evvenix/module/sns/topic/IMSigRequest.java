package com.evvenix.module.sns.topic;

import com.evvenix.module.sns.topic.bean.IMRegisterBean;
import com.evvenix.module.sns.topic.bean.IMSigBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The IM account requests: the signed-in user's IM id and sig, and another user's IM id.
 */
public class IMSigRequest extends BaseDao {
    private static final String TAG = "IMSigRequest";

    /** The signed-in user's IM id and sig, as an IMSigBean. */
    public void request(int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "im.getsig");
        postForBean(params, TAG, requestCode, IMSigBean.class, false);
    }

    /** The IM id of params[user_id], as an IMRegisterBean. */
    public void requestImInfo(HashMap<String, String> params, int requestCode) {
        params.put("api", "im.getimid");
        postForBean(params, TAG, requestCode, IMRegisterBean.class, false);
    }
}
