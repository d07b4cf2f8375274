/*
 * Holds one share's content as plain fields, each with a getter and a setter. Nothing is checked
 * or defaulted, so any field left unset reads as null. A picture can be given three ways
 * (imageUrl, imagePath or shareBitmap); the model keeps every one that is set and leaves the
 * choice among them to whoever reads it.
 */
package com.evvenix.model;

import android.graphics.Bitmap;

/**
 * What a screen shares on one platform: texts, links and a picture (by URL, by file or in memory).
 */
public class ShareContentModel {
    private String title;
    private String titleUrl;
    private String text;
    private String site;
    private String siteUrl;
    private String url;
    private String imageUrl;
    private String imagePath;
    /**
     * The setter stores the bitmap reference itself, so recycling that bitmap elsewhere affects
     * any share that reads it later.
     */
    private Bitmap shareBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
