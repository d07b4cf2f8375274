/*
 * Holds the points shown on a map. Each point ties a map id and a hero id to a named spot with x
 * and y coordinates, a description, a type and an animated-image address. Every value, the
 * coordinates included, is a String, so code that places a point must parse center_x and center_y
 * itself and handle null or non-numeric text.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * 地图点位bean
 *
 */

public class MapPointListBean extends BaseBean {

    /**
     * Null until setData is called; getData hands back the same list.
     */
    private List<MapPointBean> data;

    public List<MapPointBean> getData() {
        return data;
    }

    public void setData(List<MapPointBean> data) {
        this.data = data;
    }

    /**
     * A single point; none of its fields has a default, so any field that was never set reads as
     * null.
     */
    public static class MapPointBean {
        private String id;
        private String map_id;//地图id
        private String hero_id;//英雄id
        private String name;//地点名称
        private String center_x;//x坐标
        private String center_y;//y坐标
        private String point_desc;//描述
        private String point_type;//地点类型
        private String point_gif_ossdata;//动图的地址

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

        public String getPoint_desc() {
            return point_desc;
        }

        public void setPoint_desc(String point_desc) {
            this.point_desc = point_desc;
        }

        public String getPoint_type() {
            return point_type;
        }

        public void setPoint_type(String point_type) {
            this.point_type = point_type;
        }

        public String getPoint_gif_ossdata() {
            return point_gif_ossdata;
        }

        public void setPoint_gif_ossdata(String point_gif_ossdata) {
            this.point_gif_ossdata = point_gif_ossdata;
        }

        public String getCenter_x() {
            return center_x;
        }

        public void setCenter_x(String center_x) {
            this.center_x = center_x;
        }

        public String getCenter_y() {
            return center_y;
        }

        public void setCenter_y(String center_y) {
            this.center_y = center_y;
        }

        public String getMap_id() {
            return map_id;
        }

        public void setMap_id(String map_id) {
            this.map_id = map_id;
        }

        public String getHero_id() {
            return hero_id;
        }

        public void setHero_id(String hero_id) {
            this.hero_id = hero_id;
        }
    }
}
