/*
 * Holds a list of hero skills, each a plain set of string fields: a name, an icon, a video and its
 * preview image, a description, usage tips, an attribute name and value pair, and detail text.
 * Neither class has any logic beyond getters and setters, so values reach callers exactly as they
 * were stored.
 */
package com.evvenix.ow.bean;

import java.util.List;

/**
 * 技能列表JavaBean
 *
 */
public class HeroSkillListBean {

    /**
     * Null until setData is called, so callers must check it before iterating.
     */
    private List<HeroSkillBean> data;

    public List<HeroSkillBean> getData() {
        return data;
    }

    public void setData(List<HeroSkillBean> data) {
        this.data = data;
    }

    /**
     * A skill entry; every field is a nullable String with no default value and is returned
     * exactly as it was set.
     */
    public static class HeroSkillBean {

        private String id;
        private String hero_id;
        private String skill_name;//技能名称
        private String icon_ossdata;//技能icon
        private String skill_video_img_ossdata;//技能示例视频的预览图，点击可播放
        private String skill_video_url_ossdata;//技能示例视频
        private String skill_desc;//描述
        private String use_tips;//使用技巧
        private String attribute_name;//属性名
        private String attrirbute_value;//属性值
        private String skill_detail;//技能详情

        public String getUse_tips() {
            return use_tips;
        }

        public void setUse_tips(String use_tips) {
            this.use_tips = use_tips;
        }

        public String getAttribute_name() {
            return attribute_name;
        }

        public void setAttribute_name(String attribute_name) {
            this.attribute_name = attribute_name;
        }

        public String getAttrirbute_value() {
            return attrirbute_value;
        }

        public void setAttrirbute_value(String attrirbute_value) {
            this.attrirbute_value = attrirbute_value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public void setSkill_name(String skill_name) {
            this.skill_name = skill_name;
        }

        public String getHero_id() {
            return hero_id;
        }

        public void setHero_id(String hero_id) {
            this.hero_id = hero_id;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getSkill_desc() {
            return skill_desc;
        }

        public void setSkill_desc(String skill_desc) {
            this.skill_desc = skill_desc;
        }

        public String getSkill_video_url_ossdata() {
            return skill_video_url_ossdata;
        }

        public void setSkill_video_url_ossdata(String skill_video_url_ossdata) {
            this.skill_video_url_ossdata = skill_video_url_ossdata;
        }

        public String getSkill_video_img_ossdata() {
            return skill_video_img_ossdata;
        }

        public void setSkill_video_img_ossdata(String skill_video_img_ossdata) {
            this.skill_video_img_ossdata = skill_video_img_ossdata;
        }

        public String getSkill_detail() {
            return skill_detail;
        }

        public void setSkill_detail(String skill_detail) {
            this.skill_detail = skill_detail;
        }
    }
}
