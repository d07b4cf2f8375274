package com.evvenix.module.user.dao;

import com.evvenix.module.user.bean.BindGameOkBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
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
        postForBean(params, tag, requestCode, GameBindInfoBean.class, needCache);
    }

    public void bindGameData(HashMap<String, String> params, String tag, int requestCode) {
        params.put("api", "user.bindgameinfo");
        postForBean(params, tag, requestCode, BindGameOkBean.class, false);
    }
}
