/*
 * Holds a list of hero types, each with an id, a type name and a type_ossdata string, using plain
 * getters and setters and no other logic.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class HeroTypeListBean {
    /**
     * Null until setData is called; getData returns the same reference.
     */
    private List<HeroTypeBean> data;

    public void setData(List<HeroTypeBean> data) {
        this.data = data;
    }

    public List<HeroTypeBean> getData() {
        return data;
    }

    public static class HeroTypeBean {
        private String id;
        private String hero_type;
        private String type_ossdata;

        public String getType_ossdata() {
            return type_ossdata;
        }

        public void setType_ossdata(String type_ossdata) {
            this.type_ossdata = type_ossdata;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHero_type() {
            return hero_type;
        }

        public void setHero_type(String hero_type) {
            this.hero_type = hero_type;
        }
    }
}
