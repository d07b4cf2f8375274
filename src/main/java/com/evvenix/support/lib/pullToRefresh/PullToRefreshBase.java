package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh gesture over a scrolling view: a pull from the top calls the refresh
 * listener, as does setRefreshing(true) from code; onRefreshComplete ends the spinner.
 */
public abstract class PullToRefreshBase extends SwipeRefreshLayout {

    public enum Mode {
        /** The pull gesture is off. */
        DISABLED,
        /** A pull from the top refreshes. */
        PULL_FROM_START
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnRefreshListener mRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        setEnabled(mode != Mode.DISABLED);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        mRefreshListener = listener;
    }

    /** Unlike the gesture, SwipeRefreshLayout does not call the listener from code; this does. */
    @Override
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (start && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        super.setRefreshing(false);
    }
}
