package com.evvenix.advert.bean;

/**
 * A named image of an advert (封面, 图片, 头像, ...).
 */
public class ImageDetailBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
