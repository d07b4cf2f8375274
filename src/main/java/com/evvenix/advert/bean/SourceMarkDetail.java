package com.evvenix.advert.bean;

/**
 * The advert's source mark: an image URL or a text.
 */
public class SourceMarkDetail {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
