package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ListBean;
import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;

/**
 * A fragment showing a paged list in a PullToRefreshListView: a pull loads the newest page, the
 * last row coming into view loads the next older one, and a tap goes to listViewItemClick.
 * mLastId is the paging cursor, "0" for the first page. Without a layout of its own, a subclass
 * gets the list alone, with the common loading and retry views.
 */
public abstract class AbstractListFragment<T extends ListBean> extends BaseFragment {
    protected View mLoadingView;
    protected View mRetryView;
    protected String mLastId = "0";
    protected PullToRefreshListView mPullRefreshListView;

    /** The plain layout: the list alone, with the shared loading and retry views. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pull_refresh_list, container, false);
        mLoadingView = inflater.inflate(R.layout.global_empty_loading, null);
        mRetryView = inflater.inflate(R.layout.global_retry_loading, null);
        buildLayout(mView);
        initTitle(mView);
        return mView;
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /** Sets the list's adapter; called by the subclass when its data comes. */
    protected void buildListAdapter() {
    }

    /** Binds the views around the list, if the layout has any. */
    protected void initTitle(View view) {
    }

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

    protected abstract void listViewItemClick(AdapterView<?> parent, View view, int position, long id);
}
