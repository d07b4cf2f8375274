/*
 * Shows a paged leaderboard of players that can be filtered by area, ranking type and hero, and
 * reloads it whenever a filter changes. Each filter tab opens one shared choice grid whose adapter
 * is told which filter (100, 101 or 102) it is showing, and a pick calls onItemClick, which maps
 * the position to a request value. fetchMasterData sends the current filters and mLastId through
 * HeroStrategyDao, which reports back through onStart, onSuccess or onError with request code 100.
 * A mLastId of "0" replaces the list; any other value appends the next page once the last row
 * becomes visible.
 */
package com.evvenix.ow.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.HeroMasterListBean;
import com.evvenix.ow.ui.adapter.ChooseRecylerAdapter;
import com.evvenix.ow.ui.adapter.HeroMasterListAdapter;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大神排行榜
 */
public class MasterRankActivity extends BaseActivity
		implements View.OnClickListener, ChooseRecylerAdapter.ItemClickListener,
		HeroMasterListAdapter.ListMasterItemListener,
		IRequestStatusListener, ISimpleDialogListener, IPullToRefreshRetryListener {
	/**
	 * Area request codes, indexed by position in the area choice grid; position 0 gives "4", which
	 * matches the default mAreaId.
	 */
	public static String[] serverCode = { "4", "1", "2", "3" };
	/**
	 * Ranking type codes, indexed by position in the ranking-type grid; position 0 gives "grade",
	 * which matches the default mReType.
	 */
	public static String[] dataTypeCode = { "grade", "win_rate", "play_time", "medal_num", "kd" };
	/** 加载大神排行 */
	private static final int LOAD_MASTER_LIST = 100;
	private TextView banner_title;
	private RelativeLayout choose_layout_grid;
	/** 加载对话框 **/
	private LoadingProgressUtil mLoadingDialog;
	private List<String> dataTypeList;
	private RecyclerView choose_recylayout;
	private List<HeroMasterListBean.HeroMasterBean> dataList;
	/**
	 * Selected grid position for each filter, keyed by filter type (100 area, 101 ranking type,
	 * 102 hero). The choice adapter receives this same map.
	 */
	private Map<Integer, Integer> selections = new HashMap<Integer, Integer>();
	private List<String> serverTypeList;
	private List<String> heroNameList;
	protected View mLoadingView;

	private HeroStrategyDao mStrategyDao;
	private HeroMasterListAdapter heroMasterListAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private TextView data_item_text;
	private ImageView data_item_img;
	private TextView server_item_text;
	private ImageView server_item_img;
	private TextView hero_item_text;
	private ImageView hero_item_img;
	private View mRetryView;
	private ChooseRecylerAdapter mChooseAdapter;

	/** 分页请求的lastId，"0"表示第一页 */
	private String mLastId = "0";
	/** 大神排行区服ID */
	private String mAreaId = "4";
	/** 大神排行英雄ID */
	private String mHeroId = "0";
	/** 大神排行类型 */
	private String mReType = "grade";
	private List<HeroInfoListBean.HeroSimpInfoBean> simpInfoBeanList;
	/**
	 * Response for the last page received. After an append, its data is replaced by every row
	 * shown, so getSize() counts all rows, while getLastId() gives the cursor for the next page.
	 */
	private HeroMasterListBean mListBean;
	private TextView tv_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_rank);
		hiddenAcitonBar();
		// Each filter starts at position 0, which matches the default request fields.
		selections.put(100, 0);
		selections.put(101, 0);
		selections.put(102, 0);
		dataList = new ArrayList<HeroMasterListBean.HeroMasterBean>();
		mStrategyDao = new HeroStrategyDao();
		// The activity itself takes the request callbacks, so it must be set as the listener
		// before initData sends the first fetch.
		mStrategyDao.setListener(this);
		mLoadingDialog = new LoadingProgressUtil(this);
		// Views must exist before initData, because its fetch ends in callbacks that touch the
		// list view.
		getExtraDara();
		initView();
		initData();
	}

	/**
	 * 获取外界传递的数据
	 */
	private void getExtraDara() {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataTypeList = Arrays.asList(getResources().getStringArray(R.array.master_rank_data_choose_grid));
		serverTypeList = Arrays.asList(getResources().getStringArray(R.array.hero_rank_server_choose_grid));
		simpInfoBeanList = GameParser.getSimpNameInfo();
		// The "all heroes" entry with id "0" is added last and then moved to the front by the
		// reverse. This puts it at grid position 0, matching the default mHeroId "0", so it lines
		// up with heroNameList.
		simpInfoBeanList.add(new HeroInfoListBean.HeroSimpInfoBean("0", "全部英雄", "0"));
		Collections.reverse(simpInfoBeanList);
		heroNameList = new ArrayList<String>();
		for (HeroInfoListBean.HeroSimpInfoBean bean : simpInfoBeanList) {
			heroNameList.add(bean.getNickname());
		}

		// First load, using the default filters and mLastId "0".
		fetchMasterData();
	}


	/**
	 * 关闭loading视图
	 */
	private void closeLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.hide();
		}
	}

	/**
	 * 联网获取大神排行数据
	 */
	private void fetchMasterData() {
		// The dialog is shown only when reloading page one over rows already on screen, for
		// example after a filter change. The very first load has no mListBean and relies on the
		// loading view handed to the list in onStart.
		if ("0".equals(mLastId) && mListBean != null && mListBean.getSize() > 0) {
			mLoadingDialog.show("载入中...");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[areaId]", mAreaId);
		map.put("params[heroId]", mHeroId.toString());
		map.put("params[lastId]", mLastId);
		// Each request asks for 50 rows per page.
		map.put("params[pageSize]", "50");
		map.put("params[type]", mReType);
		map.put("params[version]", "0");
		// The result comes back to onSuccess or onError under request code 100.
		mStrategyDao.getMasterRankList(map, LOAD_MASTER_LIST, true);
	}

	/**
	 * 根据用户点击数据构造请求参数
	 * 
	 * @param type
	 *            类型
	 * @param index
	 *            索引
	 */
	private void setFetchArgs(int type, int index) {
		// Any filter change restarts paging, so the next fetch replaces the rows instead of
		// appending to them.
		mLastId = "0";
		switch (type) {
			// The area filter reuses the constant 100 as its filter type.
			case LOAD_MASTER_LIST:
				mAreaId = serverCode[index];
				break;
			case 101:
				mReType = dataTypeCode[index];
				break;
			case 102:
				// The index is the same as in heroNameList, so position 0 picks the "all heroes"
				// id "0".
				mHeroId = simpInfoBeanList.get(index).getId();
				break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		banner_title = (TextView) findViewById(R.id.banner_title);
		choose_layout_grid = (RelativeLayout) findViewById(R.id.choose_layout_grid);
		banner_title.setText("大神排行榜");
		banner_title.setOnClickListener(this);
		findViewById(R.id.empty_layout).setOnClickListener(this);
		findViewById(R.id.data_type_layout).setOnClickListener(this);
		findViewById(R.id.server_type_layout).setOnClickListener(this);
		findViewById(R.id.hero_type_layout).setOnClickListener(this);
		findViewById(R.id.banner_title_explain).setOnClickListener(this);

		findViewById(R.id.empty).setOnClickListener(this);
		data_item_text = (TextView) findViewById(R.id.data_item_text);
		data_item_img = (ImageView) findViewById(R.id.data_item_img);
		server_item_text = (TextView) findViewById(R.id.server_item_text);
		server_item_img = (ImageView) findViewById(R.id.server_item_img);
		hero_item_text = (TextView) findViewById(R.id.hero_item_text);
		hero_item_img = (ImageView) findViewById(R.id.hero_item_img);
		tv_level = (TextView) findViewById(R.id.tv_level);

		mLoadingView = getLayoutInflater().inflate(R.layout.new_global_loading_layout, null);
		mRetryView = getLayoutInflater().inflate(R.layout.new_global_retry_loading, null);
		mRetryView.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Infinite scroll: reaching the last row sets the cursor from the last response and asks
		// for the next page. It only fires once a non-empty page has been received.
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (MasterRankActivity.this != null && mListBean != null && mListBean.getSize() > 0) {
					mPullRefreshListView.showFooterView();
					mLastId = mListBean.getLastId();
					fetchMasterData();
				}
			}
		});
		// The pull gesture is turned off, so new pages come only from the last-item listener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setOnPullRefreshRetryListener(this);
		heroMasterListAdapter = new HeroMasterListAdapter(this, this);
		heroMasterListAdapter.setmType(0);
		mPullRefreshListView.setAdapter(heroMasterListAdapter);

		choose_recylayout = (RecyclerView) findViewById(R.id.choose_recylayout);
		mChooseAdapter = new ChooseRecylerAdapter(this, this, selections);
		choose_recylayout.setAdapter(mChooseAdapter);
		// The filter choices are shown four to a row.
		choose_recylayout.setLayoutManager(new GridLayoutManager(this, 4));
	}

	/**
	 * 隐藏选择窗口
	 */
	public void hideChooseWindow() {
		// Resets all three filter tabs to their inactive colour and arrow while closing the grid.
		choose_layout_grid.setVisibility(View.GONE);
		data_item_text.setTextColor(getResources().getColor(R.color.t_3));
		data_item_img.setBackgroundResource(R.drawable.drop_up);

		server_item_text.setTextColor(getResources().getColor(R.color.t_3));
		server_item_img.setBackgroundResource(R.drawable.drop_up);

		hero_item_text.setTextColor(getResources().getColor(R.color.t_3));
		hero_item_img.setBackgroundResource(R.drawable.drop_up);
	}

	/**
	 * 显示跟新说明对话框
	 */
	private void showUpdateDialog() {
		// Request code 1001 comes back in the dialog button callbacks below.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("说明").setMessage("大神排行榜每周一0点更新上一周数据").setPositiveButtonText("确定")
				.setRequestCode(1001).show();
	}

	@Override
	public void onPositiveButtonClicked(int requestCode, Params params) {

	}

	@Override
	public void onNegativeButtonClicked(int requestCode, Params params) {

	}

	@Override
	public void onNeutralButtonClicked(int requestCode, Params params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.banner_title:
				ActivityUtils.goBack(this);
				break;
			case R.id.global_retry_loading:
				mRetryView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				break;
			case R.id.banner_title_explain:
				showUpdateDialog();
				break;
			case R.id.data_type_layout:
				// The tapped tab is highlighted and the other two are reset. The adapter's type is
				// set before its data, so a later onItemClick reports which filter the position
				// belongs to.
				data_item_text.setTextColor(getResources().getColor(R.color.t_7));
				data_item_img.setBackgroundResource(R.drawable.drop_down);

				server_item_text.setTextColor(getResources().getColor(R.color.t_3));
				server_item_img.setBackgroundResource(R.drawable.drop_up);

				hero_item_text.setTextColor(getResources().getColor(R.color.t_3));
				hero_item_img.setBackgroundResource(R.drawable.drop_up);

				choose_layout_grid.setVisibility(View.VISIBLE);
				mChooseAdapter.setType(101);
				mChooseAdapter.setDataList(dataTypeList);
				break;
			case R.id.server_type_layout:
				data_item_text.setTextColor(getResources().getColor(R.color.t_3));
				data_item_img.setBackgroundResource(R.drawable.drop_up);

				server_item_text.setTextColor(getResources().getColor(R.color.t_7));
				server_item_img.setBackgroundResource(R.drawable.drop_down);

				hero_item_text.setTextColor(getResources().getColor(R.color.t_3));
				hero_item_img.setBackgroundResource(R.drawable.drop_up);

				choose_layout_grid.setVisibility(View.VISIBLE);
				mChooseAdapter.setType(100);
				mChooseAdapter.setDataList(serverTypeList);
				break;
			case R.id.hero_type_layout:
				data_item_text.setTextColor(getResources().getColor(R.color.t_3));
				data_item_img.setBackgroundResource(R.drawable.drop_up);

				server_item_text.setTextColor(getResources().getColor(R.color.t_3));
				server_item_img.setBackgroundResource(R.drawable.drop_up);

				hero_item_text.setTextColor(getResources().getColor(R.color.t_7));
				hero_item_img.setBackgroundResource(R.drawable.drop_down);

				choose_layout_grid.setVisibility(View.VISIBLE);
				mChooseAdapter.setType(102);
				mChooseAdapter.setDataList(heroNameList);
				break;
			// Taps on the areas around the grid close it without changing any filter.
			case R.id.empty_layout:
				hideChooseWindow();
				break;
			case R.id.empty:
				hideChooseWindow();
				break;
		}
	}

	@Override
	public void onRequestRetry() {
		// Retries the failed request with the filters and cursor it used, so a failed later page
		// is asked for again rather than page one.
		mRetryView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		fetchMasterData();
	}

	@Override
	public void onRequestLoadMoreRetry() {

	}

	@Override
	public void onItemClick(int position, int type) {
		// A ranking-type pick updates the tab label and column heading. It also gives the adapter
		// the same position that indexes dataTypeCode, then reloads from page one.
		if (101 == type && dataTypeList != null) {
			data_item_text.setText(dataTypeList.get(position));
			choose_layout_grid.setVisibility(View.GONE);

			data_item_text.setTextColor(getResources().getColor(R.color.t_3));
			data_item_img.setBackgroundResource(R.drawable.drop_up);
			tv_level.setText(dataTypeList.get(position));
			heroMasterListAdapter.setmType(position);
			setFetchArgs(type, position);
			fetchMasterData();
		} else if (LOAD_MASTER_LIST == type && serverTypeList != null) {
			server_item_text.setText(serverTypeList.get(position));
			choose_layout_grid.setVisibility(View.GONE);

			server_item_text.setTextColor(getResources().getColor(R.color.t_3));
			server_item_img.setBackgroundResource(R.drawable.drop_up);

			setFetchArgs(type, position);
			fetchMasterData();
		} else if (102 == type && serverTypeList != null) {
			hero_item_text.setText(heroNameList.get(position));
			choose_layout_grid.setVisibility(View.GONE);

			hero_item_text.setTextColor(getResources().getColor(R.color.t_3));
			hero_item_img.setBackgroundResource(R.drawable.drop_up);

			setFetchArgs(type, position);
			fetchMasterData();
		}
	}

	@Override
	public void onMasterItemClick(HeroMasterListBean.HeroMasterBean bean) {
		// Player details open only when the remote config value "g_record_server" is "1". The
		// player identity has "#" changed to "-", so "Name#1234" is passed as "Name-1234", along
		// with the current area code.
		if ("1".equals(UcmManager.getInstance().getConfig("g_record_server"))) {
			Bundle bundle = new Bundle();
			bundle.putString("playername", bean.getIdentify().replace("#", "-"));
			bundle.putString("servertype", mAreaId);
			ActivityUtils.next(this, RecordinfoActivity.class, bundle);
		}
	}

	@Override
	public void onSuccess(int requestCode, BaseBean baseBean) {
		// A null result is handled like a failed request, with mLastId telling the list whether
		// page one or a later page failed.
		if (baseBean == null) {
			if (requestCode == LOAD_MASTER_LIST) {
				closeLoadingDialog();
				mPullRefreshListView.onFailure(mRetryView, this, mLastId);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.removeFooter();
			}
			return;
		}
		switch (requestCode) {
			case LOAD_MASTER_LIST:
				try {
					mPullRefreshListView.onRefreshComplete();
					// A result of any other type makes this cast throw, and the catch below then
					// reports it as a failure.
					HeroMasterListBean masterBean = (HeroMasterListBean) baseBean;
					// With no data list at all, loading more stops and the rows on screen stay as
					// they are.
					if (masterBean == null || masterBean.getData() == null) {
						closeLoadingDialog();
						mPullRefreshListView.removeFooter();
						mPullRefreshListView.showNoMoreFooterView();
						return;
					} else if (masterBean.getData().isEmpty()) {
						closeLoadingDialog();
						mPullRefreshListView.showNoMoreFooterView();
						if ("0".equals(mLastId)) {
							// A filter with no players: its empty page replaces the old filter's rows.
							mListBean = masterBean;
							heroMasterListAdapter.setDataList(masterBean.getData());
							mPullRefreshListView.setEmptyView(getLayoutInflater().inflate(R.layout.new_empty_layout, null));
						} else {
							// An empty later page keeps the rows already shown. mListBean's data is
							// refilled from the adapter so the size check in onLastItemVisible still passes.
							mListBean.getData().clear();
							mListBean.getData().addAll(heroMasterListAdapter.getList());
						}
					} else {
						// Page one replaces the rows and jumps back to the top. The area is handed
						// to the adapter only here, so every row in a list belongs to one area.
						if ("0".equals(mLastId)) {
							closeLoadingDialog();
							mListBean = masterBean;
							heroMasterListAdapter.setServerType(mAreaId);
							heroMasterListAdapter.setDataList(masterBean.getData());
							mPullRefreshListView.getRefreshableView().setSelection(0);
						} else {
							// For example, after two pages of 50 the adapter holds 100 rows.
							// mListBean then keeps the new page's cursor but holds all 100 rows.
							mListBean = masterBean;
							heroMasterListAdapter.addDataList(masterBean.getData());
							mListBean.getData().clear();
							mListBean.getData().addAll(heroMasterListAdapter.getList());
						}
					}
				} catch (Exception e) {
					// A failure while applying the response is reported like a request error, so
					// the retry view shows up.
					e.printStackTrace();
					closeLoadingDialog();
					mPullRefreshListView.removeFooter();
					mPullRefreshListView.onFailure(mRetryView, this, mLastId);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart(int requestCode) {
		// The list receives the loading view and the cursor as the request begins.
		mPullRefreshListView.onStart(mLoadingView, mLastId);
	}

	@Override
	public void onError(VolleyError volleyError, int requestCode) {
		// Network errors close the dialog and hand the retry view to the list, which
		// onRequestRetry then uses to send the same request again.
		closeLoadingDialog();
		mPullRefreshListView.onFailure(mRetryView, this, mLastId);
		mPullRefreshListView.removeFooter();
	}
}
