/*
 * A plain data holder filled by field name from JSON text, such as a server reply or a stored
 * copy, that also inherits code, id and list_size from BaseBean. UserManager parses it from
 * SharedPreferences: token decides whether the user counts as signed in, and user_id and sex feed
 * getUserId and getUserSex, which fall back to GlobalDefine values or "" when nothing is saved.
 */
package com.evvenix.bean;

/**
 * The signed-in user as the user server returns it; in a reply about another user, data holds
 * what the signed-in user sees of that one.
 */
public class UserBean extends BaseBean {
    private String user_id;
    /**
     * A null or empty token makes UserManager.isLogin return false even when a user is saved.
     */
    private String token;
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * Text, not a boolean; UserManager.isVipUser, given such a value, counts only "1" as VIP.
     */
    private String is_vip;
    private UserMasterBean data;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public UserMasterBean getData() {
        return data;
    }

    public void setData(UserMasterBean data) {
        this.data = data;
    }

    /** Another user: "1" when they follow the signed-in user or are followed, their avatar, black-listed. */
    public static class UserMasterBean {
        /**
         * Strings rather than booleans, so a caller compares them against "1"; fields absent from
         * the reply read null.
         */
        private String attented_me;
        private String attented_user;
        private String avatar;
        /**
         * A primitive, so a reply without this field reads false.
         */
        private boolean is_black;

        public String getAttented_me() {
            return attented_me;
        }

        public void setAttented_me(String attented_me) {
            this.attented_me = attented_me;
        }

        public String getAttented_user() {
            return attented_user;
        }

        public void setAttented_user(String attented_user) {
            this.attented_user = attented_user;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean is_black() {
            return is_black;
        }

        public void setIs_black(boolean is_black) {
            this.is_black = is_black;
        }
    }
}
