/*
 * Shows a hero's statistics header above a paged list of top players for that hero, built on a
 * pull-to-refresh list fragment. onCreate reads the hero id and server area from the arguments.
 * onViewCreated adds the header, prepares the loading, empty and retry views, then sends two
 * requests through HeroStrategyDao. Request 101 fetches the hero rank list, which fills the three
 * number containers. Request 100 fetches a page of players, paged by last id, and onSuccess routes
 * each response by its request id. Retry and load-more callbacks send the requests again; tapping
 * a player opens the record screen when "g_record_server" is "1".
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroMasterListBean;
import com.evvenix.ow.bean.HeroRankListBean;
import com.evvenix.ow.ui.activity.RecordinfoActivity;
import com.evvenix.ow.ui.adapter.HeroMasterListAdapter;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.ow.ui.view.NumberImageViewContainer;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.support.lib.ucm.UcmManager;

import java.util.HashMap;
import java.util.List;

/**
 * 英雄数据界面
 */
public class HeroDataFragment extends AbstractListFragment<HeroMasterListBean> implements View.OnClickListener, HeroMasterListAdapter.ListMasterItemListener, IRequestStatusListener, IPullToRefreshRetryListener {
    /**
     * The Hero id.
     */
    private String mHeroid;

    private View layout_header;
    private HeroMasterListAdapter heroMasterListAdapter;
    /**
     * Area id sent as params[areaId]; it defaults to "4" and is replaced by the "server" argument,
     * which itself defaults to "4".
     */
    private String serverType = "4";
    private View empty_view;

    private List<HeroMasterListBean.HeroMasterBean> dataList;


    private NumberImageViewContainer container1;
    private NumberImageViewContainer container2;
    private NumberImageViewContainer container3;


    /**
     * The newest non-empty player page; after each page its data is replaced by the adapter's full
     * accumulated list, and its last id is the cursor for the next page.
     */
    private HeroMasterListBean mListBean;
    private HeroStrategyDao mStrategyDao;

    @Override
    public HeroMasterListBean getList() {
        return mListBean;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrategyDao = new HeroStrategyDao();
        // This fragment receives onStart, onSuccess and onError for both request ids.
        mStrategyDao.setListener(this);
        Bundle args = getArguments();
        if (args != null) {
            mHeroid = args.getString("VIEWTEMPLET_PARAM_ID");
            serverType = args.getString("server", "4");
        }
    }

    private void fetchAllData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[areaId]", serverType);
        params.put("params[version]", "0");
        // Request id 101 marks the hero rank response in onSuccess.
        mStrategyDao.getHeroRankList(params, 101, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 头布局
         */
        layout_header = inflater.inflate(R.layout.fragment_hero_data, null);
        // Binds the three number containers from the header, which is inflated without a parent
        // and added to the list in onViewCreated.
        initview(layout_header);


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * 添加头布局，去掉分割线
         */
        getListView().addHeaderView(layout_header);
        getListView().setDividerHeight(0);

        mPullRefreshListView.setOnPullRefreshRetryListener(this);
        // Pull-to-refresh is turned off; loadNewMsg only ends the refresh state.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The loading, empty and retry views are passed to the list on start, on an empty result
        // and on failure.
        mLoadingView = getActivity().getLayoutInflater().inflate(R.layout.new_global_loading_layout, null);
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.new_empty_layout, null);

        mRetryView = getActivity().getLayoutInflater().inflate(R.layout.new_global_retry_loading, null);
        mRetryView.setOnClickListener(this);

        // The adapter must exist before the player response arrives, because onSuccess appends
        // into it.
        buildListAdapter();
        fetchAllData();
        fetchMasterData();
    }

    /**
     * Load new msg.
     */
    @Override
    protected void loadNewMsg() {
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Load old msg.
     */
    @Override
    protected void loadOldMsg() {
        // Fetches another page only after a non-empty page, using that page's last id so the next
        // request continues after it.
        if (mListBean != null && mListBean.getSize() > 0) {
            mPullRefreshListView.showFooterView();
            mLastId = mListBean.getLastId();
            fetchMasterData();
        }
    }


    private void fetchMasterData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[areaId]", serverType);
        params.put("params[heroId]", mHeroid);
        // Paging cursor; onRequestLoadMoreRetry resets it to "0" when no page has arrived yet.
        params.put("params[lastId]", mLastId);
        // Asks for up to 50 players per page, ranked by win rate.
        params.put("params[pageSize]", "50");
        params.put("params[type]", "win_rate");
        params.put("params[version]", "0");
        // Request id 100 marks the player list response in onSuccess.
        mStrategyDao.getMasterRankList(params, 100, true);
    }

    /**
     * List view item click.
     *
     * @param parent   the parent
     * @param view     the view
     * @param position the position
     * @param id       the id
     */
    @Override
    protected void listViewItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Finds the rank entries whose hero id equals id and writes their hot rank, win rate and kd
     * into the three containers. An empty hot rank shows "0", and the win rate gets a percent
     * sign, so "52.3" shows as "52.3%". With several matches the last one wins; with none, the
     * containers keep their values.
     */
    private void getHeroData(List<HeroRankListBean.HeroRankBean> list, String id) {
        for (HeroRankListBean.HeroRankBean item : list) {
            if (item.getHero_id().equals(id)) {
                if (TextUtils.isEmpty(item.getHot_rank())) {
                    container1.setNumber("0");
                } else {
                    container1.setNumber(item.getHot_rank());
                }
                container2.setNumber(item.getWin_rate() + "%");
                container3.setNumber(item.getKd());
            }
        }
    }

    private void initview(View view) {

        container1 = (NumberImageViewContainer) view.findViewById(R.id.container1);
        container2 = (NumberImageViewContainer) view.findViewById(R.id.container2);
        container3 = (NumberImageViewContainer) view.findViewById(R.id.container3);
        layout_header = view.findViewById(R.id.layout_header);

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 展示数据失败之后再点击会调用
     */
    @Override
    public void onRequestRetry() {
        // Swaps the retry view for the loading view before sending both requests again.
        mRetryView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        fetchAllData();
        fetchMasterData();
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // With no page received, paging restarts from "0"; otherwise it resumes after the last
        // page received.
        if (mListBean == null) {
            mLastId = "0";
        } else {
            mLastId = mListBean.getLastId();
        }
        mPullRefreshListView.showFooterView();
        fetchMasterData();
    }

    @Override
    protected void buildListAdapter() {
        /**
         * 设置高手列表
         */
        heroMasterListAdapter = new HeroMasterListAdapter(getActivity(), this);
        heroMasterListAdapter.setAdapterType(1);
        heroMasterListAdapter.setmType(1);
        heroMasterListAdapter.setServerType(serverType);
        mPullRefreshListView.setAdapter(heroMasterListAdapter);
    }

    @Override
    public void onSuccess(int id, BaseBean data) {
        // A null response matters only for request 100, where it shows the empty view and clears
        // the refresh and footer state; a null rank response is ignored.
        if (data == null) {
            if (id == 100) {
                mPullRefreshListView.setEmptyView(empty_view);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.removeFooter();
            }
        } else {
            switch (id) {
                case 101:
                    try {
                        // A response of another type throws ClassCastException, which the catch
                        // turns into the failure view with retry.
                        HeroRankListBean rankHero = (HeroRankListBean) data;
                        if (rankHero != null && rankHero.getData() != null) {
                            getHeroData(rankHero.getData(), mHeroid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPullRefreshListView.removeFooter();
                        mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                    }
                    break;
                case 100:
                    try {
                        mPullRefreshListView.onRefreshComplete();
                        HeroMasterListBean heroMasterListBean = (HeroMasterListBean) data;
                        if (heroMasterListBean != null && heroMasterListBean.getData() != null) {
                            // An empty page shows the empty view and the no-more footer but leaves
                            // mListBean unchanged, so later paging still uses the previous page's
                            // last id.
                            if (heroMasterListBean.getData().isEmpty()) {
                                mPullRefreshListView.setEmptyView(empty_view);
                                mPullRefreshListView.showNoMoreFooterView();
                            } else {
                                mListBean = heroMasterListBean;
                                // Appends the page to the adapter, then makes mListBean's data
                                // mirror the adapter's whole list; after pages of 50 and 20
                                // players, mListBean holds all 70.
                                heroMasterListAdapter.addDataList(heroMasterListBean.getData());
                                mListBean.getData().clear();
                                mListBean.getData().addAll(heroMasterListAdapter.getList());
                            }
                            break;
                        } else {
                            mPullRefreshListView.setEmptyView(empty_view);
                            mPullRefreshListView.removeFooter();
                            mPullRefreshListView.showNoMoreFooterView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPullRefreshListView.removeFooter();
                        mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                    }
            }
        }
    }

    @Override
    public void onStart(int i) {
        // Either request starting puts the list into its loading state.
        mPullRefreshListView.onStart(mLoadingView, mLastId);
    }

    @Override
    public void onError(VolleyError e, int i) {
        // Any request error shows the retry view, and onRequestRetry then sends both requests
        // again.
        mPullRefreshListView.onFailure(mRetryView, this, mLastId);
        mPullRefreshListView.removeFooter();
    }

    @Override
    public void onMasterItemClick(HeroMasterListBean.HeroMasterBean bean) {
        if ("1".equals(UcmManager.getInstance().getConfig("g_record_server"))) {
            Bundle b = new Bundle();
            // Replaces "#" in the player's identifier with "-" before passing it as "playername",
            // so "Name#1234" becomes "Name-1234".
            b.putString("playername", bean.getIdentify().replace("#", "-"));
            b.putString("servertype", serverType);
            ActivityUtils.next(getActivity(), RecordinfoActivity.class, b);
        }
    }
}
