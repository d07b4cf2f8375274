/*
 * Shows a paged list of topics for one hero and tag, fetched by HeroStrategyDao under task id 100
 * and drawn by HeroTopicAdapter. onCreate reads the arguments and wires the DAO to a request
 * listener, then onViewCreated builds the adapter and asks for the first page with sort "0".
 * Pull-to-refresh and retry call back into initTopicList with either "0" or the my_sort of the
 * last loaded item. The request listener merges each response into mTopicListBean, the one list
 * shared by getList, the adapter and the retry logic. mLastSort holds the cursor of the latest
 * request and decides whether a response replaces or extends the list.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.adapter.HeroTopicAdapter;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HeroStrategyFragment extends AbstractListFragment {
    /**
     * Paging cursor: "0" asks for the first page, any other value is the my_sort of the last shown
     * item, and onSuccess reads it to choose between clearing and appending.
     */
    protected String mLastSort = "0";
    /**
     * Stays null until the first successful response, which is kept as the list; later pages are
     * merged into its data list.
     */
    private TopicListBean mTopicListBean;
    private HeroStrategyDao mTopicDao;
    private IRequestStatusListener mRequestListener;
    private IPullToRefreshRetryListener mRetryListener;
    /**
     * Sent as params[extTagId]; replaced by the "tabId" argument, which Bundle.getString returns
     * as null when the key is absent.
     */
    public String extTagId  ="";
    private HeroTopicAdapter mHeroTopicAdapter;
    private String mHeroId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners must exist before setListener below, or the DAO would be handed a null
        // listener.
        createListener();
        Bundle data = getArguments();
        if(data != null) {
            extTagId = data.getString("tabId");
            mHeroId = data.getString("mHeroId1");
        }
        mTopicDao = new HeroStrategyDao();
        mTopicDao.setListener(mRequestListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.buildListAdapter();
        initTopicList("0", false);
    }

    @Override
    protected void initTitle(View view) {
    }

    /**
     * Every request uses task id 100, which each listener callback switches on, and a fixed type
     * of "10"; isUserTopic is passed through to the DAO unchanged.
     */
    public void initTopicList(String sort, boolean isUserTopic) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[extTagId]", extTagId);
        params.put("params[id]", mHeroId);
        params.put("params[type]", "10");
        params.put("params[lastSort]", sort);
        mTopicDao.getGameTopicList1(params, 100, isUserTopic);
    }

    @Override
    public TopicListBean getList() {
        return mTopicListBean;
    }

    @Override
    protected void buildListAdapter() {
        // Resetting to null sends the next response down the first-load branch of onSuccess, so it
        // becomes the new list.
        this.mTopicListBean = null;
        mHeroTopicAdapter = new HeroTopicAdapter(getActivity());
        this.getListView().setAdapter(mHeroTopicAdapter);
    }

    @Override
    protected void loadNewMsg() {
        mLastSort = "0";
        initTopicList(mLastSort, false);
    }

    @Override
    protected void loadOldMsg() {
        // Pages only after at least one item is loaded; with 20 items the cursor becomes item 19's
        // my_sort.
        if (this.mTopicListBean != null && mTopicListBean.getSize() > 0) {
            this.mPullRefreshListView.showFooterView();
            mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getMy_sort();
            initTopicList(mLastSort, false);
        }
    }

    @Override
    protected void listViewItemClick(AdapterView l, View v, int position, long id) {
        gotoDetailPage(position);
    }

    private void gotoDetailPage(int position) {
        MobclickAgent.onEvent(this.getActivity(), "recommend_item");
        // The clicked position indexes straight into the shared data list.
        TopicBean topicBean = this.getList().getData().get(position);
        if (topicBean != null) {
            // Hands the topic id to the adapter's status set, then redraws the list 500 ms later.
            mHeroTopicAdapter.addTopicStatus(this.getList().getData()
                    .get(position).getId());
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeroTopicAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    private void createListener() {
        mRetryListener = new IPullToRefreshRetryListener() {
            @Override
            public void onRequestRetry() {
                mLastSort = "0";
                initTopicList(mLastSort, false);
            }

            @Override
            public void onRequestLoadMoreRetry() {
                // With nothing loaded yet, a load-more retry falls back to the first page.
                if (mTopicListBean == null) {
                    mLastSort = "0";
                } else {
                    mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1)
                            .getMy_sort();
                }
                initTopicList(mLastSort, false);
            }
        };
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onStart(int taskId) {
                switch (taskId) {
                    case 100:
                        if (mTopicListBean == null) {
                            // The full loading view is shown only for the first load; later pages
                            // keep the existing rows visible.
                            mPullRefreshListView.onStart(mLoadingView, "" + mLastSort);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int taskId) {
                switch (taskId) {
                    case 100:
                        // Shows the retry view; tapping it runs mRetryListener, which reissues the
                        // request with the right cursor.
                        mPullRefreshListView.onFailure(mRetryView, mRetryListener,mLastSort);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(int taskId, BaseBean bean) {
                // Drops null responses and those arriving after the fragment is detached, where
                // getResources and getActivity below could not be used.
                if (null == bean || !isAdded()) {
                    return;
                }
                switch (taskId) {
                    case 100: {
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.empty_icon_5, getResources().getString(R.string.hero_topic_empty), 0));
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (mTopicListBean == null) {
                            mTopicListBean = (TopicListBean) bean;
                            if (mTopicListBean != null && mTopicListBean.getData() != null) {
                                mHeroTopicAdapter.setDataList(mTopicListBean.getData());
                                mPullRefreshListView.removeFooter();
                            }
                        } else {
                            TopicListBean tempBean = (TopicListBean) bean;
                            // A "0" cursor means a refresh, so old rows are cleared before the new
                            // page is added.
                            if ("0".equals(mLastSort)) {
                                mTopicListBean.getData().clear();
                            }
                            // An empty page shows the no-more footer while paging, or just removes
                            // the footer after a refresh, leaving the empty view.
                            if (tempBean.getData().isEmpty()) {
                                if (!"0".equals(mLastSort)) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                } else {
                                    mPullRefreshListView.removeFooter();
                                }
                            } else {
                                // A short page marks the end: with list_size 20 and 12 items
                                // returned, the no-more footer shows and the 12 are still
                                // appended.
                                if (tempBean.getData().size() < tempBean.getList_size()) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                }
                                mTopicListBean.getData().addAll(tempBean.getData());
                            }
                            mHeroTopicAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }
}
