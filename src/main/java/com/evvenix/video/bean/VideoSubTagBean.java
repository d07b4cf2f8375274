/*
 * A plain holder for one sub-tag's id, name and cover URL, filled through its setters; the sub-tag
 * grid reads the name and cover.
 */
package com.evvenix.video.bean;

/**
 * A sub-tag of a tag: its name and cover picture.
 */
public class VideoSubTagBean {
    private String id;
    private String name;
    private String cover_url;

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

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}
