/*
 * Wraps a list of HeroExpericencBean entries, each holding change_time and change_content as
 * strings with plain accessors. The list and both strings stay null until set, and nothing here
 * parses change_time.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class HeroExperienceList {
    private List<HeroExpericencBean> data;

    public List<HeroExpericencBean> getData() {
        return data;
    }

    public void setData(List<HeroExpericencBean> data) {
        this.data = data;
    }

    public static class HeroExpericencBean {
        private String change_time;

        public String getChange_time() {
            return change_time;
        }

        public void setChange_time(String change_time) {
            this.change_time = change_time;
        }

        public String getChange_content() {
            return change_content;
        }

        public void setChange_content(String change_content) {
            this.change_content = change_content;
        }

        /**
         * Declared after its accessors, which Java allows because field order has no effect on
         * access.
         */
        private String change_content;


    }
}
