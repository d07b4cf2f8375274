/*
 * Holds the hero list for the new data centre. Each NewHeroRankBean row carries identity fields,
 * popularity, win rate and per-game statistics. Every statistic is a String and pinyin is a String
 * array; none is parsed, ranged or given a default here, so a value that was never set is null.
 * The outer class only stores the list, which is null until setData is called.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * 描述：新数据中心英雄列表bean
 */
public class NewHeroRankListBean extends BaseBean {
    private List<NewHeroRankBean> data;

    public void setData(List<NewHeroRankBean> data) {
        this.data = data;
    }

    public List<NewHeroRankBean> getData() {
        return data;
    }

    /**
     * Fields without a modifier are package-private, so other classes in com.evvenix.ow.bean can
     * read and write them without the accessors. Only herotype, nickname and icon_big_ossdata are
     * private.
     */
    public static class NewHeroRankBean {
        /**
         * Values reach callers only as strings, so a caller that compares or sorts rows by, for
         * example, hot_rate must convert them and handle null.
         */
        String area_id;
        String hero_id;
        String hot_rate;//热门度
        String kd;
        String minute_score;
        String hot_rank;
        String obj_time_game;

        /**
         * The getter and setter for obj_kill_game appear before its declaration; Java allows a
         * field to be used above the line that declares it, so this order has no effect on
         * behaviour.
         */
        public String getObj_kill_game() {
            return obj_kill_game;
        }

        public void setObj_kill_game(String obj_kill_game) {
            this.obj_kill_game = obj_kill_game;
        }

        String obj_kill_game;
        String blocked_game;
        String heal_game;
        String elimin_game;
        String accuracy;
        String death_game;
        String card_game;
        String damage_game;
        String[] pinyin;

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }

        /**
         * Declared below its accessors, like obj_kill_game; the position does not change how it is
         * stored or read.
         */
        String win_rate;

        public String getHerotype() {
            return herotype;
        }

        public void setHerotype(String herotype) {
            this.herotype = herotype;
        }

        private String herotype;
        private String nickname;
        private String icon_big_ossdata;
        String medals;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon_big_ossdata() {
            return icon_big_ossdata;
        }

        public void setIcon_big_ossdata(String icon_big_ossdata) {
            this.icon_big_ossdata = icon_big_ossdata;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getBlocked_game() {
            return blocked_game;
        }

        public void setBlocked_game(String blocked_game) {
            this.blocked_game = blocked_game;
        }

        public String getCard_game() {
            return card_game;
        }

        public void setCard_game(String card_game) {
            this.card_game = card_game;
        }

        public String getDamage_game() {
            return damage_game;
        }

        public void setDamage_game(String damage_game) {
            this.damage_game = damage_game;
        }

        public String getDeath_game() {
            return death_game;
        }

        public void setDeath_game(String death_game) {
            this.death_game = death_game;
        }

        public String getElimin_game() {
            return elimin_game;
        }

        public void setElimin_game(String elimin_game) {
            this.elimin_game = elimin_game;
        }

        public String getHeal_game() {
            return heal_game;
        }

        public void setHeal_game(String heal_game) {
            this.heal_game = heal_game;
        }

        public String getHero_id() {
            return hero_id;
        }

        public void setHero_id(String hero_id) {
            this.hero_id = hero_id;
        }

        public String getHot_rank() {
            return hot_rank;
        }

        public void setHot_rank(String hot_rank) {
            this.hot_rank = hot_rank;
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

        public String getObj_time_game() {
            return obj_time_game;
        }

        public void setObj_time_game(String obj_time_game) {
            this.obj_time_game = obj_time_game;
        }

        /**
         * Returns the stored array reference, or null when no array was set; writing into the
         * returned array changes this bean.
         */
        public String[] getPinyin() {
            return pinyin;
        }

        /**
         * Keeps the caller's array itself rather than a copy, so later writes to that array show
         * up through getPinyin.
         */
        public void setPinyin(String[] pinyin) {
            this.pinyin = pinyin;
        }
    }


}
