/*
 * Wraps a list of HeroGanhuoBean entries, each holding id, dried_title and dried_content as
 * strings with plain getters and setters. Nothing is defaulted, so the list and every field are
 * null until set.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class HeroGanhuoList {
    private List<HeroGanhuoBean> data;

    public List<HeroGanhuoBean> getData() {
        return data;
    }

    public void setData(List<HeroGanhuoBean> data) {
        this.data = data;
    }

    public static class HeroGanhuoBean {

        private String id;
        private String dried_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDried_title() {
            return dried_title;
        }

        public void setDried_title(String dried_title) {
            this.dried_title = dried_title;
        }

        public String getDried_content() {
            return dried_content;
        }

        public void setDried_content(String dried_content) {
            this.dried_content = dried_content;
        }

        /**
         * Declared below the accessors that use it, which Java allows for fields.
         */
        private String dried_content;
    }
}
