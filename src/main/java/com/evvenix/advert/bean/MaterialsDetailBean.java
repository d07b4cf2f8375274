/*
 * Holds one material as parsed, with no checks: img, feeds and sourceMark are null when the reply
 * omits them.
 */
package com.evvenix.advert.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What an advert shows: its type (img, feeds, ...), images, feed texts and images, and the
 * mark of its source.
 */
public class MaterialsDetailBean {
    private String type;
    /**
     * Declared as ArrayList rather than List, so getImg hands back an ArrayList.
     */
    private ArrayList<ImageDetailBean> img;
    private List<FeedsDetailBean> feeds;
    private SourceMarkDetail sourceMark;
    private String show_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so edits made through it change this material.
     */
    public ArrayList<ImageDetailBean> getImg() {
        return img;
    }

    public void setImg(ArrayList<ImageDetailBean> img) {
        this.img = img;
    }

    /**
     * A list, so one material can carry several groups of texts and images.
     */
    public List<FeedsDetailBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsDetailBean> feeds) {
        this.feeds = feeds;
    }

    public SourceMarkDetail getSourceMark() {
        return sourceMark;
    }

    public void setSourceMark(SourceMarkDetail sourceMark) {
        this.sourceMark = sourceMark;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
