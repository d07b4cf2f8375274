/*
 * Holds a list of hero records as plain string properties, with matching getters and setters and
 * no logic. HeroInfoListBean only wraps the list. Each HeroInfoBean keeps every hero value as a
 * String, including values that look like numbers or lists. HeroSimpInfoBean is a smaller
 * standalone record whose three fields share names with fields of HeroInfoBean. Nothing is
 * defaulted, so the list and every field are null until a setter runs, and setters keep the
 * references they receive without copying.
 */
package com.evvenix.ow.bean;

import java.util.List;

public class HeroInfoListBean {
    /**
     * Null until setData runs. getData returns the stored list itself, so adding to or clearing it
     * changes this bean.
     */
    private List<HeroInfoBean> data;

    public void setData(List<HeroInfoBean> data) {
        this.data = data;
    }

    public List<HeroInfoBean> getData() {
        return data;
    }

    /**
     * Its id, nickname and herotype match same-named fields of HeroInfoBean, but nothing here
     * copies values between the two types. The list field above holds only HeroInfoBean.
     */
    public static class HeroSimpInfoBean {
        private String id;
        private String nickname;
        private String herotype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHerotype() {
            return herotype;
        }

        public void setHerotype(String herotype) {
            this.herotype = herotype;
        }

        /**
         * Needed because declaring the three-argument constructor below removes Java's implicit
         * no-argument one. Deleting it breaks every new HeroSimpInfoBean() call and any code that
         * needs a no-argument constructor.
         */
        public HeroSimpInfoBean() {
        }

        /**
         * Assigns the three values as given, with no null or empty check. Passing null leaves that
         * field null, just as the empty constructor does.
         */
        public HeroSimpInfoBean(String id, String nickname, String herotype) {
            this.id = id;
            this.nickname = nickname;
            this.herotype = herotype;
        }
    }

    /**
     * Declares no constructor, so Java supplies a no-argument one and all 39 String fields start
     * null. Unlike Herodata in the rank bean, none of these getters substitutes "" for a null or
     * empty value, so callers that display a value must handle null themselves.
     */
    public static class HeroInfoBean {


        /**
         * A plain String here; it is unrelated to the Career type of the rank bean.
         */
        private String career;

        private String age;
        private String id;
        private String hero_name;
        private String icon_ossdata;
        private String icon_big_ossdata;
        private String herotype;
        /**
         * life, attack, surpport, team_battle and hard_degree are stored as text. Any numeric use
         * requires the caller to parse them and to cope with null or non-numeric input, since
         * nothing is checked here.
         */
        private String life;
        private String attack;
        private String surpport;
        private String team_battle;
        private String hard_degree;
        private String hero_story;
        /**
         * Each of the three equipment entries is a single String rather than a list, so any
         * splitting into items happens in callers.
         */
        private String base_equip_list;
        private String middle_equip_list;
        private String later_euip_list;
        private String suggest_reason;
        private String use_tips;
        private String against_tips;
        private String videoimg_ossdata;
        private String video_ossdata;
        /**
         * The price values are strings as well, and price_text is kept apart from the other three.
         * No conversion or formatting happens here.
         */
        private String price_diamond;
        private String price_gold;
        private String price_countout;
        private String price_text;
        /**
         * bestpartner, conterhero and beconteredhero each hold one String. Nothing here links them
         * to other HeroInfoBean records or to an id.
         */
        private String bestpartner;
        private String conterhero;
        private String beconteredhero;

        /**
         * These accessors sit above the icon_small_ossdata declaration. Java resolves fields
         * regardless of declaration order, so this layout has no effect.
         */
        public String getIcon_small_ossdata() {
            return icon_small_ossdata;
        }

        public void setIcon_small_ossdata(String icon_small_ossdata) {
            this.icon_small_ossdata = icon_small_ossdata;
        }

        private String icon_small_ossdata;

        private String act_base;
        private String belong_to;
        private String full_name;
        /**
         * hp, armor and shield are also strings. Nothing here checks them or combines them into a
         * total.
         */
        private String hp;
        private String armor;
        private String shield;
        /**
         * basic_attribute_name and basic_attribute_value are separate strings with no enforced
         * pairing, unlike the shuxing name–value objects of the rank bean. Keeping them aligned is
         * up to whoever sets them.
         */
        private String basic_attribute_name;
        private String basic_attribute_value;
        private String nickname;

        /**
         * Placed before the icon_avatar_ossdata declaration, which, as with icon_small_ossdata,
         * changes nothing.
         */
        public String getIcon_avatar_ossdata() {
            return icon_avatar_ossdata;
        }

        public void setIcon_avatar_ossdata(String icon_avatar_ossdata) {
            this.icon_avatar_ossdata = icon_avatar_ossdata;
        }

        private String icon_avatar_ossdata;





        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getAct_base() {
            return act_base;
        }

        public void setAct_base(String act_base) {
            this.act_base = act_base;
        }

        public String getBelong_to() {
            return belong_to;
        }

        public void setBelong_to(String belong_to) {
            this.belong_to = belong_to;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getHp() {
            return hp;
        }

        public void setHp(String hp) {
            this.hp = hp;
        }

        public String getArmor() {
            return armor;
        }

        public void setArmor(String armor) {
            this.armor = armor;
        }

        public String getShield() {
            return shield;
        }

        public void setShield(String shield) {
            this.shield = shield;
        }

        public String getBasic_attribute_name() {
            return basic_attribute_name;
        }

        public void setBasic_attribute_name(String basic_attribute_name) {
            this.basic_attribute_name = basic_attribute_name;
        }

        public String getBasic_attribute_value() {
            return basic_attribute_value;
        }

        public void setBasic_attribute_value(String basic_attribute_value) {
            this.basic_attribute_value = basic_attribute_value;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHero_name() {
            return hero_name;
        }

        public void setHero_name(String hero_name) {
            this.hero_name = hero_name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getIcon_big_ossdata() {
            return icon_big_ossdata;
        }

        public void setIcon_big_ossdata(String icon_big_ossdata) {
            this.icon_big_ossdata = icon_big_ossdata;
        }

        public String getHerotype() {
            return herotype;
        }

        public void setHerotype(String herotype) {
            this.herotype = herotype;
        }

        public String getLife() {
            return life;
        }

        public void setLife(String life) {
            this.life = life;
        }

        public String getAttack() {
            return attack;
        }

        public void setAttack(String attack) {
            this.attack = attack;
        }

        public String getSurpport() {
            return surpport;
        }

        public void setSurpport(String surpport) {
            this.surpport = surpport;
        }

        public String getTeam_battle() {
            return team_battle;
        }

        public void setTeam_battle(String team_battle) {
            this.team_battle = team_battle;
        }

        public String getHard_degree() {
            return hard_degree;
        }

        public void setHard_degree(String hard_degree) {
            this.hard_degree = hard_degree;
        }

        public String getHero_story() {
            return hero_story;
        }

        public void setHero_story(String hero_story) {
            this.hero_story = hero_story;
        }

        public String getBase_equip_list() {
            return base_equip_list;
        }

        public void setBase_equip_list(String base_equip_list) {
            this.base_equip_list = base_equip_list;
        }

        public String getMiddle_equip_list() {
            return middle_equip_list;
        }

        public void setMiddle_equip_list(String middle_equip_list) {
            this.middle_equip_list = middle_equip_list;
        }

        public String getLater_euip_list() {
            return later_euip_list;
        }

        public void setLater_euip_list(String later_euip_list) {
            this.later_euip_list = later_euip_list;
        }

        public String getSuggest_reason() {
            return suggest_reason;
        }

        public void setSuggest_reason(String suggest_reason) {
            this.suggest_reason = suggest_reason;
        }

        public String getUse_tips() {
            return use_tips;
        }

        public void setUse_tips(String use_tips) {
            this.use_tips = use_tips;
        }

        public String getAgainst_tips() {
            return against_tips;
        }

        public void setAgainst_tips(String against_tips) {
            this.against_tips = against_tips;
        }

        public String getVideoimg_ossdata() {
            return videoimg_ossdata;
        }

        public void setVideoimg_ossdata(String videoimg_ossdata) {
            this.videoimg_ossdata = videoimg_ossdata;
        }

        public String getVideo_ossdata() {
            return video_ossdata;
        }

        public void setVideo_ossdata(String video_ossdata) {
            this.video_ossdata = video_ossdata;
        }

        public String getPrice_diamond() {
            return price_diamond;
        }

        public void setPrice_diamond(String price_diamond) {
            this.price_diamond = price_diamond;
        }

        public String getPrice_gold() {
            return price_gold;
        }

        public void setPrice_gold(String price_gold) {
            this.price_gold = price_gold;
        }

        public String getPrice_countout() {
            return price_countout;
        }

        public void setPrice_countout(String price_countout) {
            this.price_countout = price_countout;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getBestpartner() {
            return bestpartner;
        }

        public void setBestpartner(String bestpartner) {
            this.bestpartner = bestpartner;
        }

        public String getConterhero() {
            return conterhero;
        }

        public void setConterhero(String conterhero) {
            this.conterhero = conterhero;
        }

        public String getBeconteredhero() {
            return beconteredhero;
        }

        public void setBeconteredhero(String beconteredhero) {
            this.beconteredhero = beconteredhero;
        }

        /**
         * Setting nickname here has no effect on any HeroSimpInfoBean that holds the same value,
         * because the two records are independent.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
