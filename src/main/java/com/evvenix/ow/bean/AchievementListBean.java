/*
 * Plain holders that JSON is parsed into: a list under data whose entries carry one achievement's
 * text fields and a done flag. They hold getters and setters only, with no logic.
 */
package com.evvenix.ow.bean;

import java.util.List;

/**
 * The achievement table (guide/tblattainment). has_done is set by the record pages for the achievements a player holds.
 */
public class AchievementListBean {
    /**
     * Stays null when the parsed JSON has no data key, so callers check it before iterating.
     */
    private List<AchievementBean> data;

    public List<AchievementBean> getData() {
        return data;
    }

    public void setData(List<AchievementBean> data) {
        this.data = data;
    }

    public static class AchievementBean {
        private String id;
        private String type;
        private String name;
        private String desc;
        private String reward;
        private String avatar_url_ossdata;
        /**
         * Being an int, it is 0 whenever the JSON omits it, so an entry reads as not done until
         * something sets it.
         */
        private int has_done;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getAvatar_url_ossdata() {
            return avatar_url_ossdata;
        }

        public void setAvatar_url_ossdata(String avatar_url_ossdata) {
            this.avatar_url_ossdata = avatar_url_ossdata;
        }

        public int getHas_done() {
            return has_done;
        }

        public void setHas_done(int has_done) {
            this.has_done = has_done;
        }
    }
}
