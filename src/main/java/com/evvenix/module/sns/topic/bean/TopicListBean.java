/*
 * Holds one page of topics and merges further pages into it in place.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of topics (topic.playlistwithimage); list_size is the page size the server used.
 */
public class TopicListBean extends ListBean<TopicBean, TopicListBean> {
    /**
     * Taken from the server and not derived from data, so it need not equal getSize().
     */
    private int list_size;
    private List<TopicBean> data = new ArrayList<>();

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    public List<TopicBean> getData() {
        return data;
    }

    public void setData(List<TopicBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public TopicBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public List<TopicBean> getItemList() {
        return data;
    }

    @Override
    public void addNewData(TopicListBean other) {
        // Puts the other page's topics in front, in their own order, ahead of those already held.
        data.addAll(0, other.getData());
    }

    @Override
    public void addOldData(TopicListBean other) {
        // Adds the other page's topics after those already held.
        data.addAll(other.getData());
    }
}
