/*
 * A base fragment that reads the tag id in onCreate, then in onCreateView inflates the grid and
 * the loading and retry views and connects the grid's refresh, tap and scroll events to abstract
 * hooks. It calls setRefreshGridViewAdapter last, so subclasses bind their adapter once every view
 * field is set.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.video.dao.VideoDao;

/**
 * A tag's page as a pull-to-refresh grid (argument VIEWTEMPLET_PARAM_ID is the tag id), with a
 * container in which subclasses show the loading or the retry view in place of the grid. A pull
 * calls getVideoDatas, the last cell coming into view pullToFoot, a tap setRefreshGridViewItemClick.
 */
public abstract class VideoRefreshFragment extends BaseFragment {
    protected VideoDao mVdao;
    protected Activity mActivity;
    protected String mTagId;
    protected PullToRefreshGridView mRefreshGridView;
    protected ViewGroup mEmptyViewRl;
    protected View mLoadingView;
    protected View mRetryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so mActivity is set for subclasses from here on.
        mActivity = getActivity();
        mVdao = new VideoDao();
        // mTagId stays null when the fragment was created without arguments.
        if (getArguments() != null) {
            mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_refresh_fragment, container, false);
        mRefreshGridView = (PullToRefreshGridView) mView.findViewById(R.id.refresh_grid);
        mEmptyViewRl = (ViewGroup) mView.findViewById(R.id.empty_view_rl);
        // Both views get mEmptyViewRl as parent for their layout params but are not attached, so a
        // subclass adds whichever one it needs to the container.
        mLoadingView = inflater.inflate(R.layout.global_empty_loading, mEmptyViewRl, false);
        mRetryView = inflater.inflate(R.layout.global_retry_loading, mEmptyViewRl, false);
        mRefreshGridView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVideoDatas();
            }
        });
        mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setRefreshGridViewItemClick(parent, view, position, id);
            }
        });
        mRefreshGridView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling settles with the last cell visible. The count check keeps
                // an empty grid from calling pullToFoot: with no cells, getCount() - 1 is -1,
                // which an empty grid's last visible position can also be. With 20 cells, stopping
                // with position 19 in view calls it.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    pullToFoot();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Called after every field above is set, so the subclass's adapter setup can use them.
        setRefreshGridViewAdapter();
        return mView;
    }

    protected abstract void pullToFoot();

    protected abstract void setRefreshGridViewAdapter();

    protected abstract void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position, long id);

    /** Loads the page again (a pull). */
    protected abstract void getVideoDatas();
}
