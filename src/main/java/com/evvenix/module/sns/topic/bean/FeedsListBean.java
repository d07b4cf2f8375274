/*
 * Holds one page of feed rows and merges further pages into it in place.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the square's feed.
 */
public class FeedsListBean extends ListBean<FeedsBean, FeedsListBean> {
    private List<FeedsBean> data = new ArrayList<>();

    public List<FeedsBean> getData() {
        return data;
    }

    public void setData(List<FeedsBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public FeedsBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public List<FeedsBean> getItemList() {
        return data;
    }

    @Override
    public void addNewData(FeedsListBean other) {
        // Newer rows go in front: with A,B held and C,D arriving, the list becomes C,D,A,B.
        data.addAll(0, other.getData());
    }

    @Override
    public void addOldData(FeedsListBean other) {
        // Older rows go after the current ones, so A,B plus C,D gives A,B,C,D.
        data.addAll(other.getData());
    }
}
