/*
 * Wraps a GridView built in code inside the swipe-to-refresh layout from PullToRefreshBase; each
 * setter passes straight to the grid, and getRefreshableView exposes the grid for anything else.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView under the pull-to-refresh gesture.
 */
public class PullToRefreshGridView extends PullToRefreshBase {
    private final GridView mGridView;

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridView = new GridView(context);
        // No scroll-up callback is set here, so SwipeRefreshLayout itself judges whether the grid
        // can still scroll up.
        addView(mGridView);
    }

    public GridView getRefreshableView() {
        return mGridView;
    }

    public void setNumColumns(int numColumns) {
        mGridView.setNumColumns(numColumns);
    }

    public void setHorizontalSpacing(int spacing) {
        mGridView.setHorizontalSpacing(spacing);
    }

    public void setAdapter(ListAdapter adapter) {
        mGridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }
}
