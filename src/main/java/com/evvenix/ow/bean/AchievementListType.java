/*
 * Plain holder parsed from JSON: a list under data of id and name pairs, with getters and setters
 * only.
 */
package com.evvenix.ow.bean;

import java.util.List;

/**
 * The achievement types (guide/tblattainmenttype).
 */
public class AchievementListType {
    /**
     * Null when the JSON has no data key.
     */
    private List<AchievementTypeBean> data;

    public List<AchievementTypeBean> getData() {
        return data;
    }

    public void setData(List<AchievementTypeBean> data) {
        this.data = data;
    }

    public static class AchievementTypeBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
