package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.bean.UserBean;

import java.util.HashMap;

/**
 * The user module's helper: its page map, and the signed-in user that the sign-in screens of the
 * larger app save under SharedPreferences "user_info"/"user". With none saved the user is a guest.
 */
public class UserManager implements UserInfoHelper {
    private final Context context;
    private HashMap<Integer, Class> pages = new HashMap<>();

    public UserManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(HashMap<Integer, Class> pages) {
        this.pages = pages;
    }

    @Override
    public UserBean getUser() {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String json = sp.getString("user", null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserBean.class);
    }

    /** The signed-in user; null for a guest. */
    public UserBean getCurrentUser() {
        return getUser();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    @Override
    public String getUserId() {
        UserBean user = getUser();
        return user == null ? GlobalDefine.mUserId : user.getUser_id();
    }

    public String getUserToken() {
        UserBean user = getUser();
        return user == null ? GlobalDefine.mToken : user.getToken();
    }

    @Override
    public boolean isLogin() {
        UserBean user = getUser();
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    @Override
    public boolean isVipUser(String isVip) {
        return "1".equals(isVip);
    }

    @Override
    public String getUserSex() {
        UserBean user = getUser();
        return user == null ? "" : user.getSex();
    }
}
