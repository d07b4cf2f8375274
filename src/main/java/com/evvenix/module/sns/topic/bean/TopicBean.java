/*
 * Holds a topic's fields as plain strings, numbers and flags included, which callers parse or
 * compare as text themselves.
 */
package com.evvenix.module.sns.topic.bean;

/**
 * A topic as lists show it: titles, cover, publish time (s), whether it has a video ("1"), its
 * comment count, sticky type "1" for a pinned topic, and my_sort, the cursor of hero topic pages.
 */
public class TopicBean {
    private String id;
    private String title;
    /**
     * The feed adapter shows this in place of title whenever it is non-empty.
     */
    private String title_long;
    /**
     * Compared to the string 1 rather than parsed, so any other value, null included, means not
     * pinned.
     */
    private String sticky_type;
    private String cover_image_url;
    /**
     * Seconds as text; the feed adapter parses it and multiplies by 1000, so 60 becomes 60000
     * milliseconds.
     */
    private String publish_time;
    /**
     * Same rule as sticky_type: only the string 1 means true.
     */
    private String has_video;
    private String comment_count;
    private String my_sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public String getSticky_type() {
        return sticky_type;
    }

    public void setSticky_type(String sticky_type) {
        this.sticky_type = sticky_type;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getMy_sort() {
        return my_sort;
    }

    public void setMy_sort(String my_sort) {
        this.my_sort = my_sort;
    }
}
