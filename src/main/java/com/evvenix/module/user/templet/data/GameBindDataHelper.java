package com.evvenix.module.user.templet.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.support.component.util.FileUtils;

/**
 * The game binding's local templet data, by alias: the data file templet/&lt;alias&gt;.json.
 */
public class GameBindDataHelper {

    /** The alias's data as a GridTempletBean; null when there is none. */
    public static Object getOtherRolesData(Context context, String alias) {
        String json = FileUtils.getTextFromLocal(context, "templet/" + alias + ".json");
        return json == null ? null : JSON.parseObject(json, GridTempletBean.class);
    }
}
