/*
 * Plain holder for a list of id and name pairs under data. It extends BaseBean so it can be passed
 * wherever a BaseBean is expected, such as a request listener's onSuccess.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The hero strategy tags (supersubject.getheaderbyalias, alias hero_group).
 */
public class HeroStrategyBean extends BaseBean {
    private List<HerostrategysonBean> data;

    public List<HerostrategysonBean> getData() {
        return data;
    }

    public void setData(List<HerostrategysonBean> data) {
        this.data = data;
    }

    public static class HerostrategysonBean {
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
