/*
 * Shows the user's past feedback entries as a paged pull-to-refresh list and opens a chat screen
 * for the tapped entry. Each load sends a FeedBackDao request under task id 100, using the id of
 * the last loaded item as a cursor. The onStart, onSuccess and onError callbacks then switch the
 * list between its loading, empty, retry and load-more states. A cursor of "0" asks for the first
 * page: that result replaces the list, while any other cursor appends. The callbacks share
 * mLastId, the refreshing flag and the item list given to the adapter, which is redrawn with
 * notifyDataSetChanged after each change.
 */
package com.evvenix.module.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackListContentBean;
import com.evvenix.module.user.bean.FeedBackListContentBean.FeedBackItemBean;
import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.module.user.ui.activity.FeedBackChatActivity;
import com.evvenix.module.user.ui.adapter.FeedBackListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈历史列表
 */
public class FeedBackListFragment extends AbstractListFragment implements IRequestStatusListener, IPullToRefreshRetryListener {
    private static final String logTag = "FeedBackListFragment";
    /**
     * Cursor sent for the first page; onSuccess compares mLastId with it to choose between
     * replacing and appending.
     */
    private static final String noLastId = "0";
    private FeedBackDao feedBackDao;
    /**
     * Set only by a pull-down refresh and cleared after a handled result; onStart uses it to show
     * a blank status view instead of the loading view.
     */
    private boolean refreshing;
    private List<FeedBackItemBean> feedBackItems;
    private FeedBackListAdapter feedBackAdapter;

    @Override
    public ListBean getList() {
        // No ListBean is produced here; entries live in feedBackItems instead.
        return null;
    }

    @Override
    protected void loadNewMsg() {
        refreshing = true;
        // The cursor must be reset before the request so the result is treated as a fresh first
        // page.
        mLastId = noLastId;
        loadFeedBackList();
    }

    @Override
    protected void loadOldMsg() {
        try {
            // The last shown item's id becomes the cursor; on an empty list get(-1) throws, so the
            // cursor falls back to "0" and the result replaces the list.
            mLastId = feedBackItems.get(feedBackItems.size() - 1).getId();
        } catch (Exception e) {
            mLastId = noLastId;
        }
        // The load state is reset before the request goes out.
        mPullRefreshListView.resetLoadState();
        loadFeedBackList();

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position,
                                     long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list and adapter are built before the first load because the result handler writes
        // into this list.
        feedBackItems = new ArrayList<FeedBackItemBean>();
        feedBackAdapter = new FeedBackListAdapter(getActivity(), feedBackItems);
        mPullRefreshListView.setAdapter(feedBackAdapter);
        loadFeedBackList();


        mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position counts the list's header rows, so they are taken off.
                int realPosition = position - getListView().getHeaderViewsCount();
                // The bounds check skips taps that land on header or footer rows.
                if (null != feedBackItems && realPosition >= 0 && feedBackItems.size() > realPosition) {
                    FeedBackItemBean feedBackItemBean = feedBackItems.get(realPosition);


                    if (feedBackItemBean != null) {
                        Bundle bundle = new Bundle();

                        String parentName = feedBackItemBean
                                .getFq_parent_name();
                        String childName = feedBackItemBean.getFq_name();
                        // The type label is added only when both names are present; for example, "
                        // Account " and "Login " give "[Account-Login]" after trimming.
                        if (!TextUtils.isEmpty(parentName)
                                && !TextUtils.isEmpty(childName)) {
                            bundle.putString("question_type", "["
                                    + parentName.trim() + "-"
                                    + childName.trim() + "]");
                        }
                        bundle.putString("feedbackid", feedBackItemBean.getId());
                        // 初始状态
                        bundle.putString("question_status",
                                feedBackItemBean.getStatus());
                        ActivityUtils.startActivity(getActivity(),
                                FeedBackChatActivity.class, bundle);
                    }
                }
            }

        });
    }

    public void loadFeedBackList() {
        // A new DAO is created on each load, with this fragment as its listener, so the callbacks
        // below receive the outcome.
        feedBackDao = new FeedBackDao(getActivity());
        feedBackDao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[last_id]", mLastId);
        // 100 is the task id that onStart, onSuccess and onError switch on.
        feedBackDao.getFeedBackListContent(params, logTag, 100, false);
    }

    @Override
    public void onSuccess(int taskId, BaseBean baseBean) {
        try {
            // Results that arrive after the fragment has left its activity are dropped, because
            // the handler needs getActivity and the views.
            if (!isAdded()) {
                return;
            }
            switch (taskId) {
                case 100:
                    FeedBackListContentBean feedBackListBean = (FeedBackListContentBean) baseBean;
                    // A "0" cursor marks a first-page result, from a refresh, a full retry or a
                    // fallback.
                    if (noLastId.equals(mLastId)) {
                        feedBackItems.clear();
                        if (feedBackListBean != null
                                && feedBackListBean.getData() != null
                                && feedBackListBean.getData().size() != 0) {
                            feedBackItems.addAll(feedBackListBean.getData
                                    ());
                            // Load-more is offered when the first page is full: list_size is the
                            // server's page size.
                            if (feedBackItems.size() >= feedBackListBean
                                    .getList_size()) {
                                mPullRefreshListView.enableLoadMore();
                            }
                            feedBackAdapter.notifyDataSetChanged();
                        } else {
                            feedBackAdapter.notifyDataSetChanged();
                            // With no entries, the empty view shows the feedback_list_attention
                            // text.
                            getListView().setEmptyView(
                                    EmptyViewUtils.createEmptyView(
                                            getActivity(),
                                            getActivity().getResources().getString(
                                                    R.string.feedback_list_attention)));
                        }
                    } else {
                        // A page shorter than list_size ends paging; for example, with list_size
                        // 20, a page of 7 items marks load-more as finished.
                        if (null == feedBackListBean
                                || feedBackListBean.getData() == null
                                || feedBackListBean.getData().size() < feedBackListBean
                                .getList_size()) {
                            mPullRefreshListView.setLoadMoreFinished();
                        }
                        feedBackItems.addAll(feedBackListBean.getData());
                        feedBackAdapter.notifyDataSetChanged();
                    }
                    // The flag is cleared before the indicator closes, so the next onStart shows
                    // the normal loading view again.
                    refreshing = false;
                    mPullRefreshListView.onRefreshComplete();
                    break;
            }

        } catch (Exception e) {
            // Any failure while handling the result still closes the refresh indicator.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onError(VolleyError error, int taskId) {
        switch (taskId) {


            case 100:
                // Both the retry view and the load-more error are raised; the retry handlers below
                // send the request again.
                mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                mPullRefreshListView.showLoadMoreError();
                break;
        }
    }

    @Override
    public void onStart(int taskId) {
        switch (taskId) {


            case 100:
                // The loading view appears only on an empty list outside a refresh; a refresh
                // shows a blank view so the pull indicator remains the only cue.
                if ((feedBackItems == null || feedBackItems.size() == 0) && !refreshing) {
                    mPullRefreshListView.showStatusView(mLoadingView, mLastId + "");
                } else if (refreshing) {
                    mPullRefreshListView.showStatusView(new View(
                            getActivity()), mLastId + "");
                }
                break;
        }
    }

    @Override
    public void onRequestRetry() {
        // A full retry restarts from the first page and clears the load state.
        mLastId = noLastId;
        mPullRefreshListView.resetLoadState();
        loadFeedBackList();
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // The cursor is worked out as in loadOldMsg, and a missing or empty list falls back to
        // "0".
        if (feedBackItems == null) {
            mLastId = noLastId;
        } else {
            try {
                mLastId = feedBackItems.get(feedBackItems.size() - 1).getId();
            } catch (Exception e) {
                mLastId = noLastId;
            }
        }
        mPullRefreshListView.resetLoadState();
        loadFeedBackList();
    }
}
