package com.evvenix.support.lib.pullToRefresh.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.ListBean;
import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;

/**
 * A fragment showing a paged list in a PullToRefreshListView: a pull loads the newest page, the
 * last row coming into view loads the next older one, and a tap goes to listViewItemClick.
 * mLastId is the paging cursor, "0" for the first page.
 */
public abstract class AbstractListFragment<T extends ListBean> extends BaseFragment {
    protected View mLoadingView;
    protected View mRetryView;
    protected String mLastId = "0";
    protected PullToRefreshListView mPullRefreshListView;

    /** Finds the list (id pull_refresh_list) in the fragment's layout and joins its gestures. */
    protected void buildLayout(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewMsg();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadOldMsg();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewItemClick(parent, view, position, id);
            }
        });
    }

    public abstract T getList();

    protected abstract void loadNewMsg();

    protected abstract void loadOldMsg();

    protected abstract void listViewItemClick(AdapterView parent, View view, int position, long id);
}
