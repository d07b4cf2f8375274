package com.evvenix.base;

import com.evvenix.bean.UserBean;

/**
 * What the library layer asks of the signed-in user.
 */
public interface UserInfoHelper {
    String getUserId();

    boolean isLogin();

    boolean isVipUser(String isVip);

    UserBean getUser();

    String getUserSex();
}
