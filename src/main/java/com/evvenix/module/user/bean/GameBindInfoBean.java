package com.evvenix.module.user.bean;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.bean.BaseBean;

/**
 * The user's bound game accounts: one JSON object a binding, keyed by the bind form's fields,
 * with its id.
 */
public class GameBindInfoBean extends BaseBean {
    private JSONArray data;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
