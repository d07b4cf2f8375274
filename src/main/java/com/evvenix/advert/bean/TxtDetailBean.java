package com.evvenix.advert.bean;

/**
 * A named text of an advert (标题, 描述, 内容, ...).
 */
public class TxtDetailBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
