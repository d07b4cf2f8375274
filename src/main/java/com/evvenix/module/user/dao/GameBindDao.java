package com.evvenix.module.user.dao;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.BindGameOkBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The user's game binding on the server: its bound accounts (user.getgamebindinfo) and the
 * binding of the bind form's fields (user.bindgameinfo). Results go to the listener with the
 * caller's request code; a reply whose code is not "200" is an error.
 */
public class GameBindDao extends BaseDao {

    public void getGameBindData(HashMap<String, String> params, String tag, int requestCode, boolean needCache) {
        params.put("api", "user.getgamebindinfo");
        request(params, tag, new Reply(requestCode, GameBindInfoBean.class), needCache);
    }

    public void bindGameData(HashMap<String, String> params, String tag, int requestCode) {
        params.put("api", "user.bindgameinfo");
        request(params, tag, new Reply(requestCode, BindGameOkBean.class), false);
    }

    private void request(HashMap<String, String> params, String tag, Reply reply, boolean needCache) {
        GameApiClient.post(params, tag, reply, reply, needCache);
    }

    /** Hands one request's start, reply or failure to the listener. */
    private class Reply implements Response.Listener<String>, Response.ErrorListener {
        private final int requestCode;
        private final Class<? extends BaseBean> beanClass;

        Reply(int requestCode, Class<? extends BaseBean> beanClass) {
            this.requestCode = requestCode;
            this.beanClass = beanClass;
        }

        @Override
        public void onStart() {
            mIRequestStatusListener.onStart(requestCode);
        }

        @Override
        public void onResponse(String response) {
            BaseBean bean = parseJsonObject(response, beanClass);
            if (bean != null && "200".equals(bean.getCode())) {
                mIRequestStatusListener.onSuccess(requestCode, bean);
            } else {
                mIRequestStatusListener.onError(new VolleyError(), requestCode);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mIRequestStatusListener.onError(error, requestCode);
        }
    }
}
