/*
 * Shows a pull-to-refresh feed list in one of two modes chosen by the from_user_fav argument. One
 * mode is a favorites list paged by page number; the other is the current square feed, paged by
 * the sort value of its last item and with adverts inserted. Data loads lazily, once the view
 * exists and the tab is visible, through TopicDao, which answers in onStart, onSuccess and onError
 * with a request code: 100 for the list, 104 for up/down state and 10024 for an item update.
 * FeedsListHelper gets the same TopicDao and this fragment as its FeedListGeter. Results from
 * other screens arrive in onActivityResult and patch single items.
 */
package com.evvenix.module.sns.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.SquareAdvertHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.FeedsListAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.widget.RefreshButton;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.ui.TabRefreshable;

import java.util.HashMap;
import java.util.List;

/**
 * 广场最新、收藏一个列表实现。
 */
public class SquareCurrentFragment extends AbstractListFragment<FeedsListBean> implements AdvertItemShowListener, FeedsListHelper.FeedListGeter, IRequestStatusListener, IPullToRefreshRetryListener, TabRefreshable {
    public static final String TAG = "SquareCurrentFragment";
    private AdvertManager mAdvertManager;
    protected RefreshButton mRefreshButton;
    private Activity mActivity;
    private FeedsListHelper mFeedsListHelper;
    /**
     * Set from the from_user_fav argument; true means favorites mode, with no pull-to-refresh,
     * page-number paging, no adverts and no no-network banner.
     */
    private Boolean from_user_fav = false;
    /**
     * Latest list response; after appended pages it holds the adapter's whole list. Null means
     * nothing has loaded yet, which onStart uses to decide on the loading view.
     */
    private FeedsListBean mTopicListBean = null;
    private TopicDao mTopicDao = null;
    private FeedsListAdapter mTopicListAdapter = null;
    /**
     * Position whose up/down state was last requested; the 104 response is applied to this
     * position.
     */
    private int mCurrPos = 0;
    /**
     * True while a list request is pending; initTopicList ignores calls meanwhile, and onSuccess
     * and onError clear it.
     */
    private boolean mFetchingList = false;
    private TextView mNoNetwork;
    /**
     * Makes the first lazy load run only once.
     */
    private boolean isLazyLoadExecuted;
    /**
     * Favorites page number for the next request; reset to 0 on refresh and raised only when a
     * page adds items.
     */
    private int mPage = 0;
    /**
     * Cleared when an appended page comes back empty, which stops loadOldMsg; set back to true on
     * each list response.
     */
    private boolean hasMoreData = true;
    /**
     * Both must be true before onLazyLoad fetches anything.
     */
    private boolean isViewPrepared, isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        setHasOptionsMenu(true);
        mTopicDao = new TopicDao();
        // Every dao response, including those for requests FeedsListHelper sends through this same
        // dao, comes back to this fragment's callbacks.
        mTopicDao.setListener(this);
        mAdvertManager = new AdvertManager(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            from_user_fav = bundle.getBoolean("from_user_fav");
        }
        UMengAgent.onEvent(mActivity, "b_qz_list_tab_now");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hot_square, container, false);
        mNoNetwork = (TextView) mView.findViewById(R.id.noNetwork);
        mLoadingView = LayoutInflater.from(mActivity).inflate(
                R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(mActivity).inflate(
                R.layout.global_retry_loading, null);
        mRefreshButton = (RefreshButton) mView.findViewById(R.id.list_refresh_btn);
        // init configures mPullRefreshListView and mRefreshButton, so it runs after the view
        // lookups and buildLayout.
        buildLayout(mView);
        init();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated and setUserVisibleHint can arrive in either order; each calls onLazyLoad,
        // and whichever comes second starts the load.
        isViewPrepared = true;
        onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        onLazyLoad();
    }

    private void onLazyLoad() {
        //当view准备完全、fragment可见。就执行加载数据mm
        if (!isLazyLoadExecuted && isViewPrepared && isVisible) {
            // Only this first load may use cached data; refresh, load-more and retry pass false.
            initTopicList(mLastId, true);
            mAdvertManager.requstAdvertData(mActivity, "FEEDS_MODE");
            isLazyLoadExecuted = true;
        }
    }

    public void onNetworkChanged() {
        if (mNoNetwork != null) {
            // Favorites never show the no-network banner.
            if (from_user_fav) {
                mNoNetwork.setVisibility(View.GONE);
            } else {
                if (NetworkUtils.isConnect(mActivity)) {
                    mNoNetwork.setVisibility(View.GONE);
                } else {
                    mNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void init() {
        onNetworkChanged();
        mPullRefreshListView.setOnPullRefreshRetryListener(this);
        if (from_user_fav) {
            // Favorites cannot be pulled to refresh; onSuccess re-enables pulling only for the
            // current feed.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        int video_image_width = (int) (UiUtils.getScreenWidth(mActivity) / 2.55);

        mFeedsListHelper = new FeedsListHelper(mActivity, this, mTopicDao);
        mTopicListAdapter = new FeedsListAdapter(mActivity, mFeedsListHelper);
        mTopicListAdapter.setAdvertItemShowListener(this);

        mPullRefreshListView.setAdapter(mTopicListAdapter);
        // The button starts a refresh by putting the list into its refreshing state, as a pull
        // would.
        mRefreshButton.init(mActivity, new RefreshButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                mPullRefreshListView.setRefreshing(true);
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The refresh button follows scrolling only in current-feed mode.
                if (!from_user_fav) {
                    mRefreshButton.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void reportItem(String reportText, int position) {
        // Adverts are looked up by list position in the helper's advert map, which
        // SquareAdvertHelper fills in onSuccess.
        if (mFeedsListHelper.getAdvertMapFeeds() != null) {
            final AdvertDetailBean bean = mFeedsListHelper.getAdvertMapFeeds().get(position);
            AdvertManager.reportShowEvent(mActivity, bean);
        }
    }
    /**
     * 请求网络数据
     *
     * @param sort
     */
    private void initTopicList(String sort, boolean isCache) {
        // While a list request is pending, a second refresh or load-more sends nothing.
        if (!mFetchingList) {
            mFetchingList = true;
            HashMap<String, String> params = new HashMap<String, String>();
            if (from_user_fav) {
                // Favorites page by number and ignore the sort argument.
                params.put("params[page]", String.valueOf(mPage));
                mTopicDao.getSquareListFav(params, 100, isCache);
            } else {
                // The current feed pages by sort cursor: "0" asks for the first page, and any
                // other value is the sort of the last loaded item.
                params.put("params[dynamicTopicId]", "0");
                params.put("params[gender]", "0");
                params.put("params[serviceAreaId]", "0");
                params.put("params[sort]", sort);
                mTopicDao.getSquareListCurrent(params, 100, isCache);
            }
        }
    }

    @Override
    protected void loadNewMsg() {
        // Refresh resets both cursors, skips the cache and reloads adverts for reinsertion.
        mLastId = "0";
        mPage = 0;
        initTopicList(mLastId, false);
        mAdvertManager.requstAdvertData(mActivity, "FEEDS_MODE");
    }

    @Override
    protected void loadOldMsg() {
        // Needs a loaded, non-empty list and a previous page that was not empty.
        if (hasMoreData && mTopicListBean != null && mTopicListBean.getSize() > 0) {
            mPullRefreshListView.showFooterView();
            // The next cursor is the sort of the last item; if the last item's sort is "71", the
            // next request sends params[sort] as "71".
            mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getSort();
            initTopicList(mLastId, false);
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position,
                                     long id) {

    }

    @Override
    public FeedsListBean getList() {
        return mTopicListBean;
    }

    @Override
    public List<FeedsBean> getFeeds() {
        return mTopicListBean.getData();
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // Responses arriving after the fragment is detached are dropped, because the views and
        // getString need it attached.
        if (!isAdded()) {
            return;
        }
        // A null bean still ends the refresh and removes the footer, so the list does not keep
        // spinning.
        if (baseBean == null) {
            mFetchingList = false;
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            return;
        }
        switch (requestCode) {
            case 100:
                try {
                    mFetchingList = false;
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.removeFooter();
                    // The empty view uses night or day artwork to match the theme, and favorites
                    // get their own text.
                    if (ThemeUtil.isNight()) {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention_night, from_user_fav ? "收藏些什么吧\n为了那一瞬间的触动" : getString(R.string.feed_empty)));
                    } else {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention, from_user_fav ? "收藏些什么吧\n为了那一瞬间的触动" : getString(R.string.feed_empty)));
                    }
                    // Pulling is enabled for the current feed once a response has arrived.
                    if (!from_user_fav) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    List<FeedsBean> feedsList = ((FeedsListBean) baseBean).getData();
                    hasMoreData = true;
                    mTopicListBean = (FeedsListBean) baseBean;
                    // A current-feed response with cursor "0" is a first page: the advert map is
                    // cleared, adverts are inserted from position 0 and the adapter's data is
                    // replaced. Favorites responses always take the append branch.
                    if (!from_user_fav && ("0".equals(mLastId) || mTopicListBean == null)) {
                        mFeedsListHelper.getAdvertMapFeeds().clear();
                        SquareAdvertHelper.insertAdvertDataIntoList(mActivity, mAdvertManager,
                                mFeedsListHelper.getAdvertMapFeeds(), mTopicListBean.getData(), 0);
                        mTopicListAdapter.setDataList(mTopicListBean.getData());
                        mPullRefreshListView.removeFooter();
                    } else {
                        // An empty page marks the end of the list.
                        if (feedsList.isEmpty()) {
                            mPullRefreshListView.showNoMoreFooterView();
                            hasMoreData = false;
                        } else {
                            // Adverts for the new page are offset by the adapter's current size.
                            // With 20 items shown, the offset is 20; after adding a page of 20 the
                            // adapter holds 40 and mPage goes from 0 to 1.
                            int size = mTopicListAdapter.getList().size();
                            if (!from_user_fav) {
                                //save广告贴
                                SquareAdvertHelper.insertAdvertDataIntoList(mActivity, mAdvertManager,
                                        mFeedsListHelper.getAdvertMapFeeds(), feedsList, size);
                            }

                            mTopicListAdapter.addDataList(feedsList);
                            mPage++;
                        }
                        // mTopicListBean is then refilled with the adapter's list, so the last
                        // item used for the next cursor and the positions used by
                        // updateUpDownStatus and refreshTopicList refer to the whole list.
                        mTopicListBean.getData().clear();
                        mTopicListBean.getData().addAll(mTopicListAdapter.getList());
                    }

                } catch (Exception e) {
                    // A failure while applying the page is only logged; mFetchingList was already
                    // cleared at the top.
                    e.printStackTrace();
                }
                break;
            case 104:
                try {
                    // Up/down state for the item chosen in updateUpDownStatus, which stored its
                    // position in mCurrPos.
                    TopicActionBean bean = (TopicActionBean) baseBean;
                    updateActionsToItem(mCurrPos, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10024:
                try {
                    // Records the helper's current item in UpDownCacheHelper, in its own try so
                    // that the item update below still runs if this fails.
                    UpDownCacheHelper.addTopicActionData(mTopicListBean.getData().get(mFeedsListHelper.getCurPos()).getId(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    updateListViewItem(baseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
            case 100:
                // Only the first load shows the full loading view; later requests keep the list on
                // screen.
                if (mTopicListBean == null) {
                    mPullRefreshListView.onStart(mLoadingView, mLastId + "");
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onError(VolleyError error, int requestCode) {
        // Cleared for every failing request code, so a new list request can go out afterwards.
        mFetchingList = false;
        switch (requestCode) {
            case 100:
                mPullRefreshListView.onRefreshComplete();
                // Shows the retry view with this fragment as its retry listener.
                mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (data != null) {
                    // A non-null result starts a refresh.
                    refreshing();
                }
                break;
            case 201:
                //删除成功刷新list
                if (resultCode == 203) {
                    // The removed position defaults to 0 when the intent has no pos extra.
                    refreshTopicList(data.getIntExtra("pos", 0));
                } else {
                    if (data != null) {
                        // With data, the up/down state of the returned position is fetched again;
                        // with no data, the rows are only redrawn.
                        updateUpDownStatus(data.getIntExtra("pos", 0));
                    } else {
                        if (mPullRefreshListView != null && mTopicListAdapter != null) {
                            mTopicListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 804:
                // Needs both a result and a logged-in user before the topic id goes to the helper.
                if (data != null && AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    activityOnUpItem(data.getStringExtra("topicid"));
                }
                break;
            case 805:
                // The topic-sending screen (TopicSendActivity) belongs to the larger program and is
                // not in this app (README).
                break;
            case 9001:
                if (mPullRefreshListView != null && mTopicListAdapter != null) {
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void updateListViewItem(BaseBean baseBean) {
        // The helper changes the item data first, then the rows are redrawn.
        mFeedsListHelper.updateListViewItem(baseBean);
        mTopicListAdapter.notifyDataSetChanged();
    }

    private void updateActionsToItem(int pos, TopicActionBean actionResultBean) {
        // Applies the 104 result to the item at pos through the helper, then redraws.
        mFeedsListHelper.updateActionsToItem(pos, actionResultBean);
        mTopicListAdapter.notifyDataSetChanged();
    }

    public void activityOnUpItem(String topicId) {
        mFeedsListHelper.activityOnUpItem(topicId);
    }

    public void refreshing() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setRefreshing(true);
        }
    }

    /**
     * 获取指定位置帖子的赞踩状态
     *
     * @param pos
     */
    public void updateUpDownStatus(final int pos) {
        // Positions out of range, and null items, send nothing.
        if (getList() != null && getList().getData() != null && getList().getData().size() > pos) {
            // Stored before the request; onSuccess applies the 104 response to this position.
            mCurrPos = pos;
            FeedsBean listItemBean = getList().getData().get(pos);
            if (listItemBean != null) {
                String topicId = listItemBean.getId();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("params[topicId]", topicId);
                params.put("params[game_alias]", listItemBean.getGame_alias());
                // Request code 104 sends the result to updateActionsToItem.
                mTopicDao.fetchTopicActions(params, 104, false, true);
            }
        }
    }

    private void updateTopicCache(final String lastId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[dynamicTopicId]", "0");
        params.put("params[gender]", "0");
        params.put("params[serviceAreaId]", "0");
        params.put("params[sort]", lastId);
        // Sends the current-feed query for the given sort to the dao's feed cache update.
        mTopicDao.updateFeedsCache(params);
    }

    public void refreshTopicList(int pos) {
        if (getList().getData() != null && getList().getData().size() > pos) {
            // Removes the item at pos from the fragment's list.
            getList().getData().remove(pos);
        }
        if (mTopicListAdapter != null) {
            List<?> adapterList = mTopicListAdapter.getList();
            // The adapter list is trimmed on its own only when it is a different object, so a list
            // shared by both never loses two items.
            if (adapterList != null && adapterList != getList().getData() && adapterList.size() > pos) {
                adapterList.remove(pos);
            }
            mTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestRetry() {
        // A full retry starts again from the first page.
        mLastId = "0";
        mPage = 0;
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // A load-more retry recomputes the cursor from the last item, or falls back to the first
        // page when nothing is loaded.
        if (mTopicListBean != null && mTopicListBean.getSize() != 0) {
            mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getSort();
        } else {
            mLastId = "0";
            mPage = 0;
        }
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
    }

    @Override
    public void onThemeChange() {
        TypedValue colorValue = new TypedValue();
        // Re-applies theme colours to the background and the banner, redraws the rows and swaps
        // the retry icon before the parent's theme handling runs.
        ThemeUtil.setBackGroundResource(R.attr.b_3, colorValue, mView.findViewById(R.id.square_view_fl));
        ThemeUtil.setTextColor(R.attr.t_4, colorValue, mNoNetwork);
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
        if (ThemeUtil.isNight()) {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load_night);
        } else {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load);
        }
        super.onThemeChange();
    }


    @Override
    public void refreshCurrentTab() {
        // Reselecting the tab refreshes the same way as the refresh button.
        refreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdvertManager != null) {
            // Releases the advert manager created in onCreate.
            mAdvertManager.onDestroy();
        }
    }


}
