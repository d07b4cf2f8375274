package com.evvenix.viewtemplet;

import android.content.Context;

import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.bean.ViewTempletListBean.ViewTemplet;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The view templets the app ships, listed in assets/viewtemplet/templets.json; the first one is
 * the default, the discover grid.
 */
public class ViewTempletManager {
    private static final String TEMPLETS_PATH = "viewtemplet/templets.json";

    private static List<ViewTemplet> sTemplets;

    /** Null if the app ships no templet. */
    public static ViewTemplet getDefaultTemplet(Context context) {
        List<ViewTemplet> templets = getTemplets(context);
        return templets.isEmpty() ? null : templets.get(0);
    }

    /** Null if there is no templet of that name. */
    public static ViewTemplet getTempletByName(Context context, String name) {
        for (ViewTemplet templet : getTemplets(context)) {
            if (templet.getViewTempletName().equals(name)) {
                return templet;
            }
        }
        return null;
    }

    private static synchronized List<ViewTemplet> getTemplets(Context context) {
        if (sTemplets == null) {
            ViewTempletListBean list = (ViewTempletListBean) GameApiClient.parseJsonObject(
                    FileUtils.getTextFromLocal(context, TEMPLETS_PATH), ViewTempletListBean.class);
            sTemplets = list != null && list.getData() != null ? list.getData() : new ArrayList<ViewTemplet>();
        }
        return sTemplets;
    }
}
