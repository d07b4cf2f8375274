/*
 * Holds the list of map point types, each with an id, an icon, a name, a lighting value and a text
 * image, all stored as strings with plain accessors. Nothing in this class links these entries to
 * the point_type strings carried by MapPointListBean.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * 地图点位类型列表
 */

public class MapPointListType extends BaseBean {

    /**
     * Null until setData is called.
     */
    private List<MapPointTypeBean> data;

    public List<MapPointTypeBean> getData() {
        return data;
    }

    public void setData(List<MapPointTypeBean> data) {
        this.data = data;
    }


    public static class MapPointTypeBean {
        private String id;
        private String icon_ossdata;//图标
        private String name;
        private String lighting;
        private String text_img_type;//文本的图片

        public String getText_img_type() {
            return text_img_type;
        }

        public void setText_img_type(String text_img_type) {
            this.text_img_type = text_img_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLighting() {
            return lighting;
        }

        public void setLighting(String lighting) {
            this.lighting = lighting;
        }
    }
}
