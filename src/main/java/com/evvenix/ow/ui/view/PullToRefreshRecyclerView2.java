/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and adds pull-to-refresh, load-more on scroll with
 * a status footer, and an empty or error view that takes the list's place. The swipe gesture and
 * the inner scroll listener both report to one RefreshLoadMoreListener. The isRefreshing and
 * isLoadingMore flags make each request fire once, and only onRefreshComplete clears them. Callers
 * set the page state through onStart and onFailure: page "0" uses the full-area empty or error
 * view, while later pages only change the footer. An adapter data observer re-runs checkIfEmpty so
 * the list and the empty view swap as items come and go.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;

public class PullToRefreshRecyclerView2 extends SwipeRefreshLayout{


    public PullToRefreshRecyclerView2(Context context) {
        super(context);
        init();
    }

    public PullToRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private RefreshLoadMoreListener mRefreshLoadMoreListener;
    private LinearLayout mRootView;
    private RecyclerView mRecyclerView;
    private View mFooterView;
    private View mProgressBar;
    private TextView mTextView;


    /**
     * initView must run first, because setListener attaches the scroll listener to the
     * RecyclerView that initView looks up.
     */
    private void init() {
        initView();
        setListener();
    }

    private void setListener() {
        InnerOnScrollListener listener=new InnerOnScrollListener();
        mRecyclerView.addOnScrollListener(listener);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A second swipe does not call onRefresh again while a refresh is still pending;
                // only onRefreshComplete resets isRefreshing.
                if(!isRefreshing) {
                    isRefreshing = true;
                    if(mRefreshLoadMoreListener!=null){
                        mRefreshLoadMoreListener.onRefresh();
                    }
                }
            }
        });
    }

    private void initView() {

        // Inflated with a null parent, so the inflated root is added as a plain child of the swipe
        // layout.
        mRootView=(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_layout,null);
        addView(mRootView);
        // The theme styleable is read with null attrs, so the colour comes from the context's
        // theme at the fixed index used as it stands, with red as the fallback.
        TypedArray a =  getContext().obtainStyledAttributes(null,R.styleable.EvvenixTheme);
        int color=a.getColor(153, Color.RED);
        a.recycle();
        setColorSchemeColors(color);
        mRecyclerView=(RecyclerView)mRootView.findViewById(R.id.pull_to_refresh_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mFooterView = mRootView.findViewById(R.id.load_more_layout);
        // The footer stays hidden until a scroll reaches the last item or one of the footer
        // methods shows it.
        mFooterView.setVisibility(GONE);
        mProgressBar = mRootView.findViewById(R.id.load_more_loading);
        mTextView=(TextView)mRootView.findViewById(R.id.load_more_tv);
    }
    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if(mRecyclerView!=null){
            mRecyclerView.setLayoutManager(layout);
        }
    }
    public RecyclerView.LayoutManager getLayoutManager() {
        if(mRecyclerView!=null){
            return mRecyclerView.getLayoutManager();
        }
        return null;
    }
    /**
     * Moves the data observer from the old adapter to the new one so only the current adapter
     * drives the empty check, then runs that check at once for the initial count.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if(mRecyclerView!=null){
            final RecyclerView.Adapter oldAdapter = mRecyclerView.getAdapter();
            if (oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(observer);
            }
            mRecyclerView.setAdapter(adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }

            checkIfEmpty();
        }

    }
    /**
     * The same flag gates the load-more logic in onScrolled, so turning pull-to-refresh off turns
     * load-more off as well.
     */
    public void setPullToRefreshEnable(boolean enable){
        isPullToRefreshEnable = enable;
        this.setEnabled(enable);
    }
    private OnScrollListener mOnScrollLinstener;
    public void setOnScrollLinstener(OnScrollListener linstener){
        mOnScrollLinstener=linstener;
    }
    public void setRefreshLoadMoreListener(RefreshLoadMoreListener refreshLoadMoreListener){
        this.mRefreshLoadMoreListener=refreshLoadMoreListener;
    }
    private class InnerOnScrollListener extends RecyclerView.OnScrollListener{

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(mOnScrollLinstener!=null){
                mOnScrollLinstener.onScrollStateChanged(recyclerView,newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(mOnScrollLinstener!=null){
                mOnScrollLinstener.onScrolled(recyclerView,dx,dy);
            }
            if (isPullToRefreshEnable) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int endPosition = 0;
                int startPosition = 0;
                // Any other layout manager leaves endPosition and startPosition at 0.
                if (layoutManager instanceof LinearLayoutManager) {
                    endPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    startPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    endPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    startPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                }
                // Example: with 20 items the footer stays hidden until the last visible position
                // is 19. There, a scroll with dy > 0 shows the loading footer and calls
                // onLoadMore, but only once until isLoadingMore is cleared.
                if (endPosition < itemCount-1) {
                    removeFooterView();
                } else {
                    if (dy > 0 && mRefreshLoadMoreListener != null ) {
                        showFooterView();
                        if(!isLoadingMore){
                            isLoadingMore=true;
                            mRefreshLoadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        }

    }

    private boolean isLoadingMore=false;
    /**
     * Clears both in-flight flags so the next swipe or the next scroll to the end can start a new
     * request; the spinner is stopped only if a refresh was running, and the footer is left as it
     * is.
     */
    public void onRefreshComplete(){
        if(isRefreshing){
            setRefreshing(false);
            isRefreshing=false;
        }
        if(isLoadingMore) {
            isLoadingMore=false;
        }
    }

    public void showNoMoreFooterView() {
        mFooterView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("真的已经到底啦！");
    }

    public void showFooterView() {
        mFooterView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在载入更多数据...");
        // Drops any retry click handler left by showLoadFailFooterView, so tapping the loading
        // footer does nothing.
        mFooterView.setOnClickListener(null);
    }

    public void showLoadFailFooterView() {
        mFooterView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("点击加载更多...");
        // Tapping the failed footer asks the retry listener stored by onFailure to load the next
        // page again.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPullToRefreshRetryListener!=null){
                    mPullToRefreshRetryListener.onRequestLoadMoreRetry();
                }
            }
        });
    }
    public void removeFooterView(){
        mFooterView.setVisibility(GONE);
    }

    /**
     * Receives the RecyclerView scroll callbacks that the inner listener forwards before it does
     * its own load-more handling.
     */
    public interface OnScrollListener{
        void onScrollStateChanged(RecyclerView view, int scrollState);
        void onScrolled(RecyclerView view,int dx,int dy);
        void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface RefreshLoadMoreListener{
        void onRefresh();
        void onLoadMore();
    }
    private IPullToRefreshRetryListener mPullToRefreshRetryListener;

    /**
     * On page "0", the given view becomes the empty view and is shown only while the adapter has
     * no items. On any other page, including a null page, the loading footer is shown instead.
     */
    public void onStart(View errorView,String page){
        if("0".equals(page)){
            setEmptyView(errorView);
            checkIfEmpty();
        }else{
            showFooterView();
        }
    }
    /**
     * page must not be null here, because equals is called on it.
     */
    public void onFailure(View errorView,IPullToRefreshRetryListener errorFooterRetrylistener,String page){
        if(page.equals("0")) {

            setErrorView(errorView);

        }else{
            showLoadFailFooterView();
        }
        // The click handlers read this field only when tapped, so storing it after the views are
        // set up still works. onRefreshComplete then clears the flags so a swipe or scroll can
        // also retry.
        mPullToRefreshRetryListener =errorFooterRetrylistener;
        onRefreshComplete();
    }


    private boolean isRefreshing=false;
    private View mEmptyView;

    private boolean isPullToRefreshEnable=true;

    /**
     * Does nothing until an empty view has been set; a missing adapter counts as empty.
     */
    private void checkIfEmpty() {
        if (mEmptyView != null) {
            final boolean emptyViewVisible =
                    mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() <= 0;
            if(emptyViewVisible){
                mRecyclerView.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
            }else{
                mRecyclerView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
            }
        }
    }
    /**
     * A view can have only one parent, so the view is first detached from its current parent and
     * the previous empty view is removed from the root. A null argument only clears mEmptyView and
     * leaves the root untouched.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setClickable(true);
            final ViewParent parent = emptyView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            if (null!=mEmptyView) {
                mRootView.removeView(mEmptyView);
            }
            // Reuses the view's own size and gravity when it has layout params; otherwise it fills
            // the root.
            FrameLayout.LayoutParams lp = convertEmptyViewLayoutParams(emptyView.getLayoutParams());
            if (null != lp) {
                mRootView.addView(emptyView, lp);
            } else {
                mRootView.addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        mEmptyView = emptyView;
        if (mEmptyView != null) {
            // Starts hidden; checkIfEmpty decides whether it shows.
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * Copies width and height only. Gravity is carried over from LinearLayout params and is
     * centred for any other kind. Returns null for null input.
     */
    private static FrameLayout.LayoutParams convertEmptyViewLayoutParams(ViewGroup.LayoutParams lp) {
        FrameLayout.LayoutParams newLp = null;
        if (null != lp) {
            newLp = new FrameLayout.LayoutParams(lp);

            if (lp instanceof LinearLayout.LayoutParams) {
                newLp.gravity = ((LinearLayout.LayoutParams) lp).gravity;
            } else {
                newLp.gravity = Gravity.CENTER;
            }
        }

        return newLp;
    }

    /**
     * Only change, insert and remove notifications re-check emptiness; other notifications such as
     * moves or range changes do not.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

   };
    /**
     * Puts the error view in the empty-view slot, then makes a tap on it request a full retry
     * through the listener stored by onFailure.
     */
    private void setErrorView(View errorView) {
        setEmptyView(errorView);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPullToRefreshRetryListener!=null){
                    mPullToRefreshRetryListener.onRequestRetry();
                }
            }
        });
        checkIfEmpty();
    }
}
