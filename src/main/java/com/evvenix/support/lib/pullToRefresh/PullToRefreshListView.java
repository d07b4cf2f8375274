package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.corelib.R;

/**
 * A ListView under the pull-to-refresh gesture, with a load-more footer and one empty view (the
 * loading, retry or "nothing here" view) that shows while the adapter is empty. Paging goes by a
 * last id: "0" is the first page, whose loading and failure use the empty view; later pages use
 * the footer.
 */
public class PullToRefreshListView extends PullToRefreshBase {
    private final FrameLayout mRoot;
    private final ListView mListView;
    private final View mFooterView;
    private final View mFooterProgress;
    private final TextView mFooterText;
    private View mEmptyView;
    private IPullToRefreshRetryListener mRetryListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private boolean mLoadMoreFinished;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new FrameLayout(context);
        // The list's empty view is shown in place of the list, whichever of the two it is set on.
        mListView = new ListView(context) {
            @Override
            public void setEmptyView(View emptyView) {
                attachEmptyView(emptyView);
                super.setEmptyView(emptyView);
            }
        };
        mRoot.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRoot);
        View footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, mListView, false);
        mFooterView = footer.findViewById(R.id.load_more_layout);
        mFooterProgress = footer.findViewById(R.id.load_more_loading);
        mFooterText = (TextView) footer.findViewById(R.id.load_more_tv);
        mListView.addFooterView(footer, null, false);
        removeFooter();
        // The gesture starts only when the list is at its top.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return mListView.canScrollVertically(-1);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The footer is the last row, so the last item is the one before it. The listener
                // hears each arrival at the end once.
                boolean visible = totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (visible && !mLastItemVisible && !mLoadMoreFinished && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                mLastItemVisible = visible;
            }
        });
    }

    public ListView getRefreshableView() {
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnPullRefreshRetryListener(IPullToRefreshRetryListener listener) {
        mRetryListener = listener;
    }

    /** Shows the view in place of the list while the adapter is empty; it replaces the previous one. */
    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    private void attachEmptyView(View emptyView) {
        if (mEmptyView == emptyView) {
            return;
        }
        if (mEmptyView != null) {
            mRoot.removeView(mEmptyView);
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyView = emptyView;
        mRoot.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showFooterView() {
        showFooter(true, "正在载入更多数据...", null);
    }

    public void showNoMoreFooterView() {
        showFooter(false, "真的已经到底啦！", null);
    }

    public void removeFooter() {
        mFooterView.setVisibility(GONE);
    }

    /** A request for the page started: the first page shows the loading view while the list is empty. */
    public void onStart(View loadingView, String lastId) {
        if ("0".equals(lastId)) {
            setEmptyView(loadingView);
        } else {
            showFooterView();
        }
    }

    /**
     * A request for the page failed: a tap on the retry view (first page) or on the footer (later
     * pages) asks the listener to retry.
     */
    public void onFailure(View retryView, IPullToRefreshRetryListener listener, String lastId) {
        mRetryListener = listener;
        if ("0".equals(lastId)) {
            setEmptyView(retryView);
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onRequestRetry();
                    }
                }
            });
        } else {
            showFooter(false, "点击加载更多...", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onRequestLoadMoreRetry();
                    }
                }
            });
        }
        onRefreshComplete();
    }

    /** As onStart. */
    public void showStatusView(View loadingView, String lastId) {
        onStart(loadingView, lastId);
    }

    /** As onFailure. */
    public void showRetryView(View retryView, IPullToRefreshRetryListener listener, String lastId) {
        onFailure(retryView, listener, lastId);
    }

    /** A later page failed: the footer offers the retry (onFailure shows it for such a page already). */
    public void showLoadMoreError() {
    }

    /** A new load begins: the last row may ask for the next page again, and the footer goes. */
    public void resetLoadState() {
        mLoadMoreFinished = false;
        removeFooter();
    }

    /** The page was full: the last row may ask for the next one. */
    public void enableLoadMore() {
        mLoadMoreFinished = false;
    }

    /** The last page came: the footer says so, and the last row asks for no more. */
    public void setLoadMoreFinished() {
        mLoadMoreFinished = true;
        showNoMoreFooterView();
    }

    private void showFooter(boolean loading, String text, OnClickListener onClick) {
        mFooterView.setVisibility(VISIBLE);
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
        mFooterText.setText(text);
        mFooterView.setOnClickListener(onClick);
    }
}
