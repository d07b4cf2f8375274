/*
 * Plain holders that JSON is parsed into: a list under data, one entry per skin, with getters and
 * setters only.
 */
package com.evvenix.ow.bean;

import java.util.List;

/**
 * A hero's skins (guide/tblheroskin, grouped by hero id).
 */
public class HeroSkinList {
    /**
     * Null when the parsed JSON has no data key.
     */
    private List<HeroSkinbean> data;

    public List<HeroSkinbean> getData() {
        return data;
    }

    public void setData(List<HeroSkinbean> data) {
        this.data = data;
    }

    public static class HeroSkinbean {
        private String name;
        private String quality;
        private String img_ossdata;
        private String source;
        /**
         * Held as text, like quality and is_op, so any arithmetic or comparison on them is left to
         * the caller after parsing.
         */
        private String price;
        private String is_op;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getImg_ossdata() {
            return img_ossdata;
        }

        public void setImg_ossdata(String img_ossdata) {
            this.img_ossdata = img_ossdata;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIs_op() {
            return is_op;
        }

        public void setIs_op(String is_op) {
            this.is_op = is_op;
        }
    }
}
