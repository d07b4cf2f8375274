package com.evvenix.module.user.utils;

import com.alibaba.fastjson.JSON;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.ui.BaseApplication;

/**
 * The bind form's configuration, from the local templet data file templet/game_userinfo_bind.json.
 */
public class UserBindParser {

    /** Null when the data file is missing. */
    public static GameBindBean getGameBindBean() {
        String json = FileUtils.getTextFromLocal(BaseApplication.mContext, "templet/game_userinfo_bind.json");
        return json == null ? null : JSON.parseObject(json, GameBindBean.class);
    }
}
