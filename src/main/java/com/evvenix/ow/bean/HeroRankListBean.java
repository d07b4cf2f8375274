/*
 * Carries a list of hero ranking rows, each pairing a hero and an area with its popularity, K/D,
 * per-minute score and win rate as strings. Each row also keeps three double ratios for bar
 * widths. No constructor fills them; they start at -1 and keep that value until their setters are
 * called.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class HeroRankListBean extends BaseBean {
    /**
     * Null until setData is called; getData returns it as is.
     */
    private List<HeroRankBean> data;

    public void setData(List<HeroRankBean> data) {
        this.data = data;
    }

    public List<HeroRankBean> getData() {
        return data;
    }

    public static class HeroRankBean {//英雄排行榜item的数据
        private String area_id;//地区id
        private String hero_id;//英雄id
        /**
         * Unlike the other text fields, no constructor sets this one; only setHot_rank does.
         */
        private String hot_rank;
        private String hot_rate;//热门度
        private String kd;//KD
        private String minute_score;//每分钟得分
        private String win_rate;//胜率
        private double hot_width = -1;//热门度条形图宽度占比
        private double win_width = -1;//胜率条形图宽度占比
        private double kd_width = -1;//kd条形图宽度占比

        public HeroRankBean() {
        }

        /**
         * The three overloaded constructors fill growing subsets of the text fields; any field a
         * constructor does not take stays null, and every width stays -1.
         */
        public HeroRankBean(String hot_rate, String kd, String win_rate) {
            this.hot_rate = hot_rate;
            this.kd = kd;
            this.win_rate = win_rate;
        }

        public HeroRankBean(String hero_id, String hot_rate, String kd, String win_rate) {
            this.hero_id = hero_id;
            this.hot_rate = hot_rate;
            this.kd = kd;
            this.win_rate = win_rate;
        }

        /**
         * Fills all six text fields the constructors cover, leaving hot_rank null.
         */
        public HeroRankBean(String area_id, String hero_id, String hot_rate, String kd, String minute_score, String win_rate) {
            this.area_id = area_id;
            this.hero_id = hero_id;
            this.hot_rate = hot_rate;
            this.kd = kd;
            this.minute_score = minute_score;
            this.win_rate = win_rate;
        }

        public String getHot_rank() {
            return hot_rank;
        }

        public void setHot_rank(String hot_rank) {
            this.hot_rank = hot_rank;
        }

        public double getHot_width() {
            return hot_width;
        }

        /**
         * Stores the value as given with no range check, so the scale of the ratio is set by
         * whoever calls it; the width setters below work the same way.
         */
        public void setHot_width(double hot_width) {
            this.hot_width = hot_width;
        }

        public double getWin_width() {
            return win_width;
        }

        public void setWin_width(double win_width) {
            this.win_width = win_width;
        }

        public double getKd_width() {
            return kd_width;
        }

        public void setKd_width(double kd_width) {
            this.kd_width = kd_width;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getHero_id() {
            return hero_id;
        }

        public void setHero_id(String hero_id) {
            this.hero_id = hero_id;
        }

        public String getHot_rate() {
            return hot_rate;
        }

        public void setHot_rate(String hot_rate) {
            this.hot_rate = hot_rate;
        }

        public String getKd() {
            return kd;
        }

        public void setKd(String kd) {
            this.kd = kd;
        }

        public String getMinute_score() {
            return minute_score;
        }

        public void setMinute_score(String minute_score) {
            this.minute_score = minute_score;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }
    }
}
