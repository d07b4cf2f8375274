package com.evvenix.module.user.bean;

import java.util.List;

/**
 * Local templet data of the game binding: the items a bind row chooses from, and the hero tiles
 * of the game card. In a two-stage list each item holds the items of its second stage as data.
 */
public class GridTempletBean {
    private List<GridItemBean> data;

    public List<GridItemBean> getData() {
        return data;
    }

    public void setData(List<GridItemBean> data) {
        this.data = data;
    }

    public static class GridItemBean {
        private String name;
        private String icon_ossdata;
        private List<GridItemBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public List<GridItemBean> getData() {
            return data;
        }

        public void setData(List<GridItemBean> data) {
            this.data = data;
        }
    }
}
