/*
 * Backs a BaseAdapter with the list given at construction: the count and items are read straight
 * from it, and each row's id is its position. Subclasses supply getView, using mInflater for their
 * row layouts.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the rows in bean; subclasses bind the rows in getView.
 */
public abstract class AbstractAppListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Held by reference, so changes made through getList show once the adapter is notified.
     */
    protected List<T> bean;

    public AbstractAppListAdapter(Context context, List<T> bean) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.bean = bean;
    }

    public List<T> getList() {
        return bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
