/*
 * Builds a hero ranking screen: a row of area tabs over fourteen sortable column headers and two
 * row lists side by side that share one list of rank beans. onCreate loads hero info and hero
 * types from GameParser and lets the subclass hooks fill in tab data and sizes. onViewCreated
 * builds the tabs, binds both adapters, and requests rank rows for the selected area with request
 * code 100. onSuccess merges the server rows with local hero info, or onError falls back to local
 * info alone, and then sortBelowTab replays the column order last chosen through the header click
 * handlers.
 */
package com.evvenix.ow.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.HeroTypeListBean;
import com.evvenix.ow.bean.NewHeroRankListBean;
import com.evvenix.ow.bean.NewHeroRankListBean.NewHeroRankBean;
import com.evvenix.ow.ui.activity.HeroInfoActivity;
import com.evvenix.ow.ui.adapter.ListLeftAdapter;
import com.evvenix.ow.ui.adapter.ListRightAdapter;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.ow.ui.view.NoScrollListView;
import com.evvenix.ow.ui.view.SyncHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Passed to HeroStrategyDao through setListener(this), so the rank request started in
 * getServerData reports back through onStart, onSuccess and onError below.
 */
public abstract class ScrollFragment extends BaseFragment implements IRequestStatusListener {
	private int mScreenWidth;
	private HorizontalScrollView tab_scroll;
	private SyncHorizontalScrollView contentHorsv;
	private SyncHorizontalScrollView titleHorsv;
	protected View mLoadingView; // 加载视图
	protected View mRetryView; // 重试视图
	/**
	 * Read once in onCreate from getTabSize. A value of 0 makes initTabView build no tabs and
	 * makes getTextWidth return 0.
	 */
	private int mTabSize;
	private int mBelowTabSize;
	private ViewPager.OnPageChangeListener mPagerListener;
	protected LinearLayout mtablayout;
	/**
	 * Filled by initTabView in the same order as the tab views are added to mtablayout, so index i
	 * is both the tag on tab i and its position here, which the tab click handler relies on when
	 * it restyles the tabs.
	 */
	protected ArrayList<TextView> tabtvs;

	protected ArrayList<TextView> belowTabtvs;

	/**
	 * Cached in onCreate and used as the Context for the tab TextViews, both adapters and the
	 * detail Intents.
	 */
	protected FragmentActivity mActivity;

	/**
	 * Called from onCreate before getTabSize, so the size a subclass returns is read only after
	 * this hook has run.
	 */
	abstract public void getTabData();

	abstract public void getBelowTabData();

	abstract public ArrayList<Fragment> initFragments();

	/**
	 * Called from onViewCreated right after initTabView has created the tab TextViews and stored
	 * them in tabtvs.
	 */
	abstract public void setTabText();

	abstract public void setBelowTabText();

	/**
	 * Read once in onCreate; later changes to the subclass's answer do not rebuild the tabs.
	 */
	abstract public int getTabSize();

	abstract public int getBelowTabSize();


	private ImageView iv_type;// 箭头
	private TextView tv_type;// tab

	private ImageView iv_hot;// 箭头
	private TextView tv_hot;// tab

	private ImageView iv_win;// 箭头
	private TextView tv_win;// tab

	private ImageView iv_kd;// 箭头
	private TextView tv_kd;// tab

	private ImageView iv_mingzhong;// 箭头
	private TextView tv_mingzhong;// tab

	private ImageView iv_jiangpai;// 箭头
	private TextView tv_jiangpai;// tab

	private ImageView iv_jiechu;// 箭头
	private TextView tv_jiechu;// tab

	private ImageView iv_jisha;// 箭头
	private TextView tv_jisha;// tab

	private ImageView iv_death;// 箭头
	private TextView tv_death;// tab

	private ImageView iv_shagnhai;// 箭头
	private TextView tv_shanghai;// tab

	private ImageView iv_zhiliao;// 箭头
	private TextView tv_zhiliao;// tab

	private ImageView iv_zudang;// 箭头
	private TextView tv_zudang;// tab

	private ImageView iv_time;// 箭头
	private TextView tv_time;// tab

	private ImageView iv_gongfanjisha;// 箭头
	private TextView tv_gongfanjisha;// tab

	private LinearLayout layout_type;
	private LinearLayout layout_hot;
	private LinearLayout layout_win;
	private LinearLayout layout_kd;
	private LinearLayout layout_mingzhong;
	private LinearLayout layout_jiangpai;
	private LinearLayout layout_jiechu;
	private LinearLayout layout_jisha;
	private LinearLayout layout_death;
	private LinearLayout layout_shanghai;
	private LinearLayout layout_zudang;
	private LinearLayout layout_zhiliao;
	private LinearLayout layout_time;
	private LinearLayout layout_gongfanjisha;

	/**
	 * Both lists are bound to adapters over the same bean list, so a row position means the same
	 * hero in the left and right columns.
	 */
	private NoScrollListView list_left;
	private NoScrollListView list_right;
	private String area = "0"; // 地区
	/**
	 * Holds "1" to "14", one code per header column in the order type, hot, win, kd, mingzhong,
	 * jiangpai, jiechu, jisha, death, shanghai, zhiliao, zudang, time, gongfanjisha. sortBelowTab
	 * uses it to reapply the active sort after each reload.
	 */
	private String belowTab = "1"; // 下面的ｔａｂ
	private HeroStrategyDao mStrategyDao;
	private ListLeftAdapter listLeftAdapter;
	private ListRightAdapter listRightAdapter;
	private List<HeroTypeListBean.HeroTypeBean> heroTypeBeanList = new ArrayList<HeroTypeListBean.HeroTypeBean>(); // 英雄类型
	private List<HeroInfoListBean.HeroInfoBean> heroInfoBeanList = new ArrayList<HeroInfoListBean.HeroInfoBean>(); // 英雄基本信息
	/**
	 * Backs both adapters and every sort below. onSuccess replaces this reference with the
	 * server's list, and both adapters then receive it through setList.
	 */
	private List<NewHeroRankListBean.NewHeroRankBean> newHeroRankListBeanList = new ArrayList<NewHeroRankListBean.NewHeroRankBean>();// 英雄排名

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = UiUtils.getWindowsWidth(getActivity());
		mActivity = getActivity();
		// The hero info and type lists are loaded before the subclass hooks run.
		// getPinYinArrayByTypeId searches heroTypeBeanList, and onSuccess and onError walk
		// heroInfoBeanList.
		heroInfoBeanList = GameParser.getHeroinfoList();
		heroTypeBeanList = GameParser.getHeroTypejson();

		// Both data hooks run before the two size getters below, so the sizes can reflect whatever
		// the hooks loaded.
		getTabData();
		getBelowTabData();

		mTabSize = getTabSize();
		mBelowTabSize = getBelowTabSize();

	}

	/**
	 * 初始化获取数据的类，并联网获取数据
	 */
	private void initFetchData() {
		// The listener has to be set before getServerData, because the dao reports the result of
		// that call to this fragment.
		mStrategyDao = new HeroStrategyDao();
		mStrategyDao.setListener(this);
		getServerData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView runs here so that the view fields (mtablayout, the scroll views, the two lists)
		// exist before onViewCreated uses them.
		View layout = inflater.inflate(R.layout.fragment_scoll_tab, container, false);
		initView(layout);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化控件
		initTabView();
		// initTabView runs first because it creates and fills tabtvs, which the text hooks can
		// then address.
		setTabText();
		setBelowTabText();
		// Runs before the adapters are created. The adapter null checks in sortBelowTab and the
		// alphabetical sorts let it run at this point without notifying anything.
		sortBelowTab();

		// Both adapters get the same list object, so a sort done in place on
		// newHeroRankListBeanList reorders both columns together.
		listRightAdapter = new ListRightAdapter(mActivity, newHeroRankListBeanList);
		list_right.setAdapter(listRightAdapter);
		list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, HeroInfoActivity.class);
				// The bean is looked up in the field at tap time, not captured at bind time, so
				// taps follow the list that onSuccess or onError installed. The row's hero id goes
				// into an Intent for HeroInfoActivity under the key VIEWTEMPLET_PARAM_ID.
				intent.putExtra("VIEWTEMPLET_PARAM_ID", newHeroRankListBeanList.get(position).getHero_id());
				ActivityUtils.next(mActivity, intent);
			}
		});
		listLeftAdapter = new ListLeftAdapter(mActivity, newHeroRankListBeanList);
		list_left.setAdapter(listLeftAdapter);
		list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, HeroInfoActivity.class);
				// Same lookup as the right list. Both lists share positions, so tapping either
				// half of a row opens the same hero.
				intent.putExtra("VIEWTEMPLET_PARAM_ID", newHeroRankListBeanList.get(position).getHero_id());
				ActivityUtils.next(mActivity, intent);
			}
		});
		// Starts only after both adapters exist, because onSuccess and onError call setList on
		// them.
		initFetchData();
		// Binds the header views and their click handlers. It has to come before initImage, which
		// uses the iv_ and tv_ fields found here.
		initBelowTab(view);

		// Sets the default column to type with isDwonType true. A response that arrives later
		// therefore replays sortForZimuMin through sortBelowTab.
		initImage();

	}

	private void initView(View view) {
		mtablayout = (LinearLayout) view.findViewById(R.id.tab_layout);
		tab_scroll = (HorizontalScrollView) view.findViewById(R.id.tab_scroll);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.tab_scroll_below);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
		// The two synced scroll views are each given the other through setScrollView, so the link
		// runs both ways between the header strip and the content area.
		contentHorsv.setScrollView(titleHorsv);
		titleHorsv.setScrollView(contentHorsv);
		list_left = (NoScrollListView) view.findViewById(R.id.list_left);
		list_right = (NoScrollListView) view.findViewById(R.id.list_right);
	}

	/**
	 * 获取服务器数据
	 */
	public void getServerData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// area holds the code chosen by the selected top tab, "0" at start and after initTabView.
		// The version parameter is fixed at "0".
		map.put("params[areaId]", area);
		map.put("params[version]", "0");
		// Request code 100 is the only case that onSuccess handles. Any other code falls to the
		// default branch and changes nothing.
		mStrategyDao.getNewHeroRankList(map, 100, true);
	}

	@Override
	public void onSuccess(int requestCode, BaseBean data) {
		switch (requestCode) {
		case 100: // 获取排名
			// Empties the list object the adapters currently hold. The field then points at the
			// response's own list, which setList hands to both adapters further down.
			newHeroRankListBeanList.clear();
			newHeroRankListBeanList = ((NewHeroRankListBean) data).getData();
			// Outer loop over local hero info and inner loop over the server rows, about heroes ×
			// rows comparisons. Each server row whose hero_id matches gets the local type, big
			// icon, nickname and type pinyin. The inner loop does not stop at the first match, so
			// duplicate hero ids are all enriched.
			for (HeroInfoListBean.HeroInfoBean heroInfoBean : heroInfoBeanList) {
				String hero_id = heroInfoBean.getId();
				boolean isInsert = false;
				for (NewHeroRankListBean.NewHeroRankBean heroRankBean : newHeroRankListBeanList) {
					// The id is compared as a string with equals, so "7" and "07" do not match
					// here, although the numeric sorts would treat them as equal.
					if (heroRankBean.getHero_id().equals(hero_id)) {
						isInsert = true;
						heroRankBean.setHerotype(heroInfoBean.getHerotype());
						heroRankBean.setIcon_big_ossdata(heroInfoBean.getIcon_big_ossdata());
						heroRankBean.setNickname(heroInfoBean.getNickname());
						heroRankBean.setPinyin(getPinYinArrayByTypeId(heroRankBean.getHerotype()));
					}
				}
				// A hero missing from the server data is appended with only its id, type, icon,
				// nickname and pinyin. Its stat getters then return nothing parseable, so
				// String2IntegerCompare treats them as 0. Example: local heroes 1, 2, 3 and server
				// rows for 1 and 3 give rows 1, 3, 2 before sorting, with hero 2 carrying zero
				// stats.
				if (!isInsert) {
					NewHeroRankListBean.NewHeroRankBean heroRankBean = new NewHeroRankListBean.NewHeroRankBean();
					heroRankBean.setHero_id(hero_id);
					heroRankBean.setHerotype(heroInfoBean.getHerotype());
					heroRankBean.setIcon_big_ossdata(heroInfoBean.getIcon_big_ossdata());
					heroRankBean.setNickname(heroInfoBean.getNickname());
					heroRankBean.setPinyin(getPinYinArrayByTypeId(heroInfoBean.getHerotype()));

					newHeroRankListBeanList.add(heroRankBean);
				}
			}
			// Reapplies the column and direction the user last picked, so a reload after an area
			// change keeps the visible order rule. Rows still sort in place before setList hands
			// the list over.
			sortBelowTab();
			// Both adapters need the new reference, because the list they were built with was
			// cleared above and is no longer the field's value.
			listLeftAdapter.setList(newHeroRankListBeanList);
			listRightAdapter.setList(newHeroRankListBeanList);
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart(int requestCode) {

	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		// This handler ignores requestCode and the error. It rebuilds the rows from local hero
		// info so the table still lists every hero.
		if (newHeroRankListBeanList == null) {
			newHeroRankListBeanList = new ArrayList<NewHeroRankListBean.NewHeroRankBean>();
		}
		// Clearing in place also empties the list the adapters hold. This keeps them consistent
		// until setList below.
		newHeroRankListBeanList.clear();
		// The rows carry no server statistics, so every numeric sort compares 0 with 0 and falls
		// through to ascending hero id. Only the type column gives a different order, by pinyin.
		for (HeroInfoListBean.HeroInfoBean heroInfoBean : heroInfoBeanList) {
			NewHeroRankListBean.NewHeroRankBean heroRankBean = new NewHeroRankListBean.NewHeroRankBean();
			heroRankBean.setHerotype(heroInfoBean.getHerotype());
			heroRankBean.setIcon_big_ossdata(heroInfoBean.getIcon_big_ossdata());
			heroRankBean.setNickname(heroInfoBean.getNickname());
			heroRankBean.setHero_id(heroInfoBean.getId());
			heroRankBean.setPinyin(getPinYinArrayByTypeId(heroRankBean.getHerotype()));
			newHeroRankListBeanList.add(heroRankBean);
		}
		// The active column and direction are kept through a failed load, just as they are after a
		// successful one.
		sortBelowTab();
		listLeftAdapter.setList(newHeroRankListBeanList);
		listRightAdapter.setList(newHeroRankListBeanList);

	}

	/**
	 * 初始化tab控件
	 */
	private void initTabView() {
		// With no tabs, or before initView has found tab_layout, nothing is built and tabtvs stays
		// null. The tab click handler, the only code here that reads tabtvs, is then never
		// attached.
		if (mTabSize == 0 || mtablayout == null) {
			return;
		}

		// Each call rebuilds the strip from scratch. The old views are removed and area is reset
		// to "0", which matches tab 0 being selected.
		tabtvs = new ArrayList<TextView>(mTabSize);
		ColorStateList colorStateList = getResources().getColorStateList(R.color.top_tab_text);
		mtablayout.removeAllViews();
		area = "0";
		for (int i = 0; i < mTabSize; i++) {
			TextView title = new TextView(mActivity);
			// Tab 0 starts selected: selected state, 17dip text and the tab_select_bg background.
			// The other tabs get 15dip text and a transparent background. The click handler below
			// applies the same two styles.
			if (i == 0) {
				title.setSelected(true);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);// 选中状态下字体大小
				title.setBackgroundResource(R.drawable.tab_select_bg);
			} else {
				title.setSelected(false);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);// 未选中状态下字体大小
				title.setBackgroundResource(android.R.color.transparent);
			}
			title.setTextColor(colorStateList);
			title.setTag(i);
			// Every tab gets the width from getTextWidth, MATCH_PARENT height (-1) and weight 1.
			// For example, 4 tabs on a 1080 px screen give 270 px each.
			title.setLayoutParams(new LinearLayout.LayoutParams(getTextWidth(), -1, 1.0f));
			title.setGravity(Gravity.CENTER);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag set at creation is the tab's index in tabtvs and in mtablayout.
					int index = (Integer) v.getTag();
					// Maps tab index to the area code sent to the server: 0→"0", 1→"4", 2→"1",
					// 3→"2", 4→"3". An index of 5 or more matches no case and keeps the previous
					// area.
					switch (index) {
					case 0:
						area = "0";
						break;
					case 1:
						area = "4";
						break;
					case 2:
						area = "1";
						break;
					case 3:
						area = "2";
						break;
					case 4:
						area = "3";
						break;
					}
					// Restyles all tabs in one pass, so exactly one tab is selected after a click.
					for (int i = 0; i < mTabSize; i++) {
						if (i == index) {
							tabtvs.get(i).setSelected(true);
							tabtvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
							tabtvs.get(i).setBackgroundResource(R.drawable.tab_select_bg);

						} else {
							tabtvs.get(i).setSelected(false);
							tabtvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							tabtvs.get(i).setBackgroundResource(android.R.color.transparent);
						}

					}
					// Scrolling is needed only when more than five tabs exceed the screen width.
					// With 8 tabs, taps on indexes 0 to 3 (below 8/2) scroll back to the start, a
					// tap on 4 leaves the strip alone, and taps on 5 to 7 call selectTab with that
					// index.
					if (mTabSize > 5) {
						if (index < mTabSize / 2) {
							selectTab(0);
						} else {
							if (index > 4) {
								selectTab(index);
							}
						}
					}

					// Each tap refetches for the area now stored, including a tap on the tab that
					// is already selected.
					getServerData();
				}
			});
			mtablayout.addView(title);
			tabtvs.add(title);
		}
	}

	private void selectTab(int index_tab) {
		// Uses the child's measured width and left edge from the last layout pass. Clicks happen
		// after layout, so these are real sizes.
		View child = mtablayout.getChildAt(index_tab);
		int child_w = child.getMeasuredWidth();
		// Example: tab 6 at left 1176 px with width 196 px gives (2·1176 + 196)·6 = 15288.
		// HorizontalScrollView.smoothScrollTo limits the target to its scroll range, so large
		// values like this end at the far right.
		int newx = (2 * child.getLeft() + child_w) * index_tab;
		tab_scroll.smoothScrollTo(newx, 0);
	}

	private int getTextWidth() {
		int width = 0;
		if (mTabSize == 0) {
			width = 0;
		} else {
			// Reads the live display width in pixels rather than the mScreenWidth value cached in
			// onCreate.
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screeW = dm.widthPixels;
			// With more than five tabs, five fit across the screen minus 100 px and the rest
			// scroll. On a 1080 px screen that is (1080 − 100) / 5 = 196 px per tab.
			if (mTabSize > 5) {
				screeW = screeW - 100;
				width = screeW / 5;
			} else {
				// Integer division drops the remainder. For example, 1080 / 7 would give 154 px,
				// but this branch covers 1 to 5 tabs only, such as 1080 / 3 = 360.
				width = screeW / mTabSize;
			}
		}
		return width;
	}

	/**
	 * Binds fourteen header columns, each a layout holding a title TextView and an arrow
	 * ImageView, and attaches one click handler per column. Every handler follows the same steps:
	 * set the belowTab code, hide all arrows, color all titles t_1 except its own (t_3), show its
	 * own arrow, clear the other thirteen direction flags, then toggle its own flag and sort.
	 */
	public void initBelowTab(View view) {
		this.layout_type = (LinearLayout) view.findViewById(R.id.layout_type);
		this.layout_hot = (LinearLayout) view.findViewById(R.id.layout_hot);
		this.layout_win = (LinearLayout) view.findViewById(R.id.layout_win);
		this.layout_kd = (LinearLayout) view.findViewById(R.id.layout_kd);
		this.layout_mingzhong = (LinearLayout) view.findViewById(R.id.layout_mingzhong);
		this.layout_jiangpai = (LinearLayout) view.findViewById(R.id.layout_jiangpai);
		this.layout_jiechu = (LinearLayout) view.findViewById(R.id.layout_jiechu);
		this.layout_jisha = (LinearLayout) view.findViewById(R.id.layout_jisha);
		this.layout_death = (LinearLayout) view.findViewById(R.id.layout_death);
		this.layout_shanghai = (LinearLayout) view.findViewById(R.id.layout_shanghai);
		this.layout_zhiliao = (LinearLayout) view.findViewById(R.id.layout_zhiliao);
		this.layout_zudang = (LinearLayout) view.findViewById(R.id.layout_zudang);
		this.layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
		this.layout_gongfanjisha = (LinearLayout) view.findViewById(R.id.layout_gongfanjisha);

		this.tv_type = (TextView) view.findViewById(R.id.tv_type);
		this.tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		this.tv_win = (TextView) view.findViewById(R.id.tv_win);
		this.tv_kd = (TextView) view.findViewById(R.id.tv_kd);
		this.tv_mingzhong = (TextView) view.findViewById(R.id.tv_mingzhong);
		this.tv_jiangpai = (TextView) view.findViewById(R.id.tv_jiangpai);
		this.tv_jiechu = (TextView) view.findViewById(R.id.tv_jiechu);
		this.tv_jisha = (TextView) view.findViewById(R.id.tv_jisha);
		this.tv_death = (TextView) view.findViewById(R.id.tv_death);
		this.tv_shanghai = (TextView) view.findViewById(R.id.tv_shanghai);
		this.tv_zudang = (TextView) view.findViewById(R.id.tv_zudang);
		this.tv_time = (TextView) view.findViewById(R.id.tv_time);
		this.tv_gongfanjisha = (TextView) view.findViewById(R.id.tv_gongfanjisha);
		this.tv_zhiliao = (TextView) view.findViewById(R.id.tv_zhiliao);

		this.iv_type = (ImageView) view.findViewById(R.id.iv_type);
		this.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
		this.iv_win = (ImageView) view.findViewById(R.id.iv_win);
		this.iv_kd = (ImageView) view.findViewById(R.id.iv_kd);
		this.iv_mingzhong = (ImageView) view.findViewById(R.id.iv_mingzhong);
		this.iv_jiangpai = (ImageView) view.findViewById(R.id.iv_jiangpai);
		this.iv_jiechu = (ImageView) view.findViewById(R.id.iv_jiechu);
		this.iv_jisha = (ImageView) view.findViewById(R.id.iv_jisha);
		this.iv_death = (ImageView) view.findViewById(R.id.iv_death);
		this.iv_shagnhai = (ImageView) view.findViewById(R.id.iv_shagnhai);
		this.iv_zhiliao = (ImageView) view.findViewById(R.id.iv_zhiliao);
		this.iv_zudang = (ImageView) view.findViewById(R.id.iv_zudang);
		this.iv_time = (ImageView) view.findViewById(R.id.iv_time);
		this.iv_gongfanjisha = (ImageView) view.findViewById(R.id.iv_gongfanjisha);

		// Type column, code "1". Its sorts are the pinyin ones, which notify the adapters
		// themselves, so this handler makes no notify calls.
		layout_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "1";
				// All fourteen arrows are hidden first, so only the arrow of the column just
				// clicked stays visible.
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_type.setVisibility(View.VISIBLE);

				// Every other column's flag is cleared, so returning to any of them starts again
				// at its first direction.
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;

				// After initImage, isDwonType is true, so the first tap on this column shows
				// arrow_down and sorts descending by pinyin. The next tap flips back to arrow_up
				// and ascending pinyin.
				if (!isDwonType) {

					iv_type.setBackgroundResource(R.drawable.arrow_up);
					isDwonType = true;
					sortForZimuMin();

				} else {
					iv_type.setBackgroundResource(R.drawable.arrow_down);
					isDwonType = false;
					sortForZimuMax();
				}
			}
		});

		// Hot column, code "2". A first tap (isDownHot false) shows arrow_up and sortForHotMax,
		// which is ascending by hot rate. A second tap shows arrow_down and sortForHotMin, which
		// is descending.
		layout_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "2";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_3));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_hot.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				// This toggle pattern repeats in each numeric column: a flag that is false leads
				// to arrow_up plus the Max comparator, which is ascending, and a flag that is true
				// leads to arrow_down plus the Min comparator, which is descending.
				if (!isDownHot) {
					iv_hot.setBackgroundResource(R.drawable.arrow_up);
					isDownHot = true;
					sortForHotMax();
				} else {
					iv_hot.setBackgroundResource(R.drawable.arrow_down);
					isDownHot = false;
					sortForHotMin();
				}
				// The numeric sort methods do not notify, so each numeric handler refreshes both
				// adapters itself after the in-place sort.
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Win column, code "3". It toggles isDownWin between sortForWinMax (ascending win rate,
		// arrow_up) and sortForWinMin (descending, arrow_down).
		layout_win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "3";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_3));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_win.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownWin) {
					iv_win.setBackgroundResource(R.drawable.arrow_up);
					isDownWin = true;
					sortForWinMax();
				} else {
					iv_win.setBackgroundResource(R.drawable.arrow_down);
					isDownWin = false;
					sortForWinMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Kd column, code "4". It toggles isDownKd between sortForKdMax (ascending getKd) and
		// sortForKdMin (descending).
		layout_kd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "4";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_3));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_kd.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownKd) {
					iv_kd.setBackgroundResource(R.drawable.arrow_up);
					isDownKd = true;
					sortForKdMax();
				} else {
					iv_kd.setBackgroundResource(R.drawable.arrow_down);
					isDownKd = false;
					sortForKdMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Mingzhong column, code "5". It toggles isDownMingzhong between ascending and descending
		// getAccuracy.
		layout_mingzhong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "5";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_3));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_mingzhong.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;

				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownMingzhong) {
					iv_mingzhong.setBackgroundResource(R.drawable.arrow_up);
					isDownMingzhong = true;
					sortForMingzhongMax();
				} else {
					iv_mingzhong.setBackgroundResource(R.drawable.arrow_down);
					isDownMingzhong = false;
					sortForMingzhongMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Jiangpai column, code "6". It toggles isDownJiangpai between ascending and descending
		// getMedals.
		layout_jiangpai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "6";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_3));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_jiangpai.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownJiangpai) {
					iv_jiangpai.setBackgroundResource(R.drawable.arrow_up);
					isDownJiangpai = true;
					sortForJiangpaiMax();
				} else {
					iv_jiangpai.setBackgroundResource(R.drawable.arrow_down);
					isDownJiangpai = false;
					sortForJiangpaiMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Jiechu column, code "7". It toggles isDownJiechu between ascending and descending
		// getCard_game.
		layout_jiechu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "7";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_3));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_jiechu.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJisha = false;
				isDownDeath = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownJiechu) {
					iv_jiechu.setBackgroundResource(R.drawable.arrow_up);
					isDownJiechu = true;
					sortForJiechuMax();
				} else {
					iv_jiechu.setBackgroundResource(R.drawable.arrow_down);
					isDownJiechu = false;
					sortForJiechuMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Jisha column, code "8". It toggles isDownJisha between ascending and descending
		// getElimin_game.
		layout_jisha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "8";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_3));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_jisha.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownDeath = false;
				isDownJiechu = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				if (!isDownJisha) {
					iv_jisha.setBackgroundResource(R.drawable.arrow_up);
					isDownJisha = true;
					sortForJishaMax();
				} else {
					iv_jisha.setBackgroundResource(R.drawable.arrow_down);
					isDownJisha = false;
					sortForJishaMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Death column, code "9". It toggles isDownDeath between ascending and descending
		// getDeath_game.
		layout_death.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "9";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_3));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_death.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownJisha = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				isDownShanghai = false;
				isDownzhiliao = false;
				if (!isDownDeath) {
					iv_death.setBackgroundResource(R.drawable.arrow_up);
					isDownDeath = true;
					sortForDeathMax();
				} else {
					iv_death.setBackgroundResource(R.drawable.arrow_down);
					isDownDeath = false;
					sortForDeathMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Shanghai column, code "10". Its arrow field is iv_shagnhai, and it toggles
		// isDownShanghai between ascending and descending getDamage_game.
		layout_shanghai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "10";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_3));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_shagnhai.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				isDownJisha = false;
				isDownDeath = false;
				if (!isDownShanghai) {
					iv_shagnhai.setBackgroundResource(R.drawable.arrow_up);
					isDownShanghai = true;
					sortForShanghaiMax();
				} else {
					iv_shagnhai.setBackgroundResource(R.drawable.arrow_down);
					isDownShanghai = false;
					sortForShanghaiMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Zhiliao column, code "11". It toggles isDownzhiliao between ascending and descending
		// getHeal_game.
		layout_zhiliao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "11";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_3));

				iv_zhiliao.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownShanghai = false;
				isDownDeath = false;
				isDownZudang = false;
				isDownTime = false;
				isDownGongfanjisha = false;
				isDownJisha = false;
				if (!isDownzhiliao) {
					iv_zhiliao.setBackgroundResource(R.drawable.arrow_up);
					isDownzhiliao = true;
					sortForZhiliaoMax();
				} else {
					iv_zhiliao.setBackgroundResource(R.drawable.arrow_down);
					isDownzhiliao = false;
					sortForZhiliaoMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Zudang column, code "12". It toggles isDownZudang between ascending and descending
		// getBlocked_game.
		layout_zudang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "12";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_3));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_zudang.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownShanghai = false;
				isDownDeath = false;
				isDownzhiliao = false;
				isDownGongfanjisha = false;
				isDownTime = false;
				isDownJisha = false;
				if (!isDownZudang) {
					iv_zudang.setBackgroundResource(R.drawable.arrow_up);
					isDownZudang = true;
					sortForZudangMax();
				} else {
					iv_zudang.setBackgroundResource(R.drawable.arrow_down);
					isDownZudang = false;
					sortForZudangMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Time column, code "13". It toggles isDownTime between ascending and descending
		// getObj_time_game.
		layout_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "13";

				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_3));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_time.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownShanghai = false;
				isDownDeath = false;
				isDownzhiliao = false;
				isDownZudang = false;
				isDownGongfanjisha = false;
				isDownJisha = false;
				if (!isDownTime) {
					iv_time.setBackgroundResource(R.drawable.arrow_up);
					isDownTime = true;
					sortForTimeMax();
				} else {
					iv_time.setBackgroundResource(R.drawable.arrow_down);
					isDownTime = false;
					sortForTimeMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

		// Gongfanjisha column, code "14". It toggles isDownGongfanjisha between ascending and
		// descending getObj_kill_game.
		layout_gongfanjisha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				belowTab = "14";
				iv_type.setVisibility(View.GONE);
				iv_hot.setVisibility(View.GONE);
				iv_win.setVisibility(View.GONE);
				iv_kd.setVisibility(View.GONE);
				iv_mingzhong.setVisibility(View.GONE);
				iv_jiangpai.setVisibility(View.GONE);
				iv_jiechu.setVisibility(View.GONE);
				iv_jisha.setVisibility(View.GONE);
				iv_death.setVisibility(View.GONE);
				iv_shagnhai.setVisibility(View.GONE);
				iv_zhiliao.setVisibility(View.GONE);
				iv_zudang.setVisibility(View.GONE);
				iv_time.setVisibility(View.GONE);
				iv_gongfanjisha.setVisibility(View.GONE);

				tv_type.setTextColor(getResources().getColor(R.color.t_1));
				tv_hot.setTextColor(getResources().getColor(R.color.t_1));
				tv_win.setTextColor(getResources().getColor(R.color.t_1));
				tv_kd.setTextColor(getResources().getColor(R.color.t_1));
				tv_mingzhong.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiangpai.setTextColor(getResources().getColor(R.color.t_1));
				tv_jiechu.setTextColor(getResources().getColor(R.color.t_1));
				tv_jisha.setTextColor(getResources().getColor(R.color.t_1));
				tv_death.setTextColor(getResources().getColor(R.color.t_1));
				tv_shanghai.setTextColor(getResources().getColor(R.color.t_1));
				tv_zudang.setTextColor(getResources().getColor(R.color.t_1));
				tv_time.setTextColor(getResources().getColor(R.color.t_1));
				tv_gongfanjisha.setTextColor(getResources().getColor(R.color.t_3));
				tv_zhiliao.setTextColor(getResources().getColor(R.color.t_1));

				iv_gongfanjisha.setVisibility(View.VISIBLE);

				isDwonType = false;
				isDownHot = false;
				isDownWin = false;
				isDownKd = false;
				isDownMingzhong = false;
				isDownJiangpai = false;
				isDownJiechu = false;
				isDownShanghai = false;
				isDownDeath = false;
				isDownZudang = false;
				isDownzhiliao = false;
				isDownTime = false;
				isDownJisha = false;
				if (!isDownGongfanjisha) {
					iv_gongfanjisha.setBackgroundResource(R.drawable.arrow_up);
					isDownGongfanjisha = true;
					sortForGongfanMax();
				} else {
					iv_gongfanjisha.setBackgroundResource(R.drawable.arrow_down);
					isDownGongfanjisha = false;
					sortForGongfanMin();
				}
				listLeftAdapter.notifyDataSetChanged();
				listRightAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Each Min method sorts newHeroRankListBeanList in place by its stat in descending numeric
	 * order, breaking ties by ascending numeric hero id. Example: rows (id 3, "52.1"), (id 7,
	 * "48"), (id 1, "52.1") become ids 1, 3, 7. This one uses getObj_kill_game.
	 */
	public void sortForGongfanMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getObj_kill_game(), rhs.getObj_kill_game());
				if (compare != 0) {
					// Negating only a nonzero result reverses the stat order but keeps the hero id
					// tie-break ascending.
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Each Max method is the ascending counterpart, with the same hero id tie-break. The rows from
	 * the example above become ids 7, 1, 3. This one uses getObj_kill_game.
	 */
	public void sortForGongfanMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getObj_kill_game(), rhs.getObj_kill_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getObj_time_game, with equal values by ascending hero id.
	 */
	public void sortForTimeMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getObj_time_game(), rhs.getObj_time_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getObj_time_game, with equal values by ascending hero id.
	 */
	public void sortForTimeMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getObj_time_game(), rhs.getObj_time_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getBlocked_game. Missing or non-numeric values compare as 0, so such rows
	 * gather at the bottom when every other value is positive.
	 */
	public void sortForZudangMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getBlocked_game(), rhs.getBlocked_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getBlocked_game, with unparseable values placed as 0.
	 */
	public void sortForZudangMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getBlocked_game(), rhs.getBlocked_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getHeal_game, with ties by hero id.
	 */
	public void sortForZhiliaoMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getHeal_game(), rhs.getHeal_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getHeal_game, with ties by hero id.
	 */
	public void sortForZhiliaoMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getHeal_game(), rhs.getHeal_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getDamage_game, with ties by hero id.
	 */
	public void sortForShanghaiMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getDamage_game(), rhs.getDamage_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getDamage_game, with ties by hero id.
	 */
	public void sortForShanghaiMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getDamage_game(), rhs.getDamage_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getDeath_game, with ties by hero id.
	 */
	public void sortForDeathMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getDeath_game(), rhs.getDeath_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getDeath_game, with ties by hero id.
	 */
	public void sortForDeathMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getDeath_game(), rhs.getDeath_game());
				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getElimin_game, with ties by hero id.
	 */
	public void sortForJishaMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getElimin_game(), rhs.getElimin_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getElimin_game, with ties by hero id.
	 */
	public void sortForJishaMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getElimin_game(), rhs.getElimin_game());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getCard_game, with ties by hero id.
	 */
	public void sortForJiechuMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getCard_game(), rhs.getCard_game());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getCard_game, with ties by hero id.
	 */
	public void sortForJiechuMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getCard_game(), rhs.getCard_game());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getMedals, with ties by hero id.
	 */
	public void sortForJiangpaiMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getMedals(), rhs.getMedals());

				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getMedals, with ties by hero id.
	 */
	public void sortForJiangpaiMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getMedals(), rhs.getMedals());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getAccuracy, compared as floats, so "9.5" ranks above "10" only if its float
	 * value is larger, which it is not: "10" comes first.
	 */
	public void sortForMingzhongMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getAccuracy(), rhs.getAccuracy());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getAccuracy, with ties by hero id.
	 */
	public void sortForMingzhongMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getAccuracy(), rhs.getAccuracy());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getKd. Float parsing means "2.25" against "2.2" gives 1, so 2.25 comes first.
	 */
	public void sortForKdMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getKd(), rhs.getKd());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getKd, with ties by hero id.
	 */
	public void sortForKdMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getKd(), rhs.getKd());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});

	}

	/**
	 * Descending by getWin_rate, with ties by hero id.
	 */
	public void sortForWinMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getWin_rate(), rhs.getWin_rate());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getWin_rate, with ties by hero id.
	 */
	public void sortForWinMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getWin_rate(), rhs.getWin_rate());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * Descending by getHot_rate. After an onError reload every value is 0 and the result is plain
	 * hero id order.
	 */
	public void sortForHotMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getHot_rate(), rhs.getHot_rate());
				if (compare != 0) {
					return -compare;
				} else {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				}
			}
		});
	}

	/**
	 * Ascending by getHot_rate, with ties by hero id.
	 */
	public void sortForHotMax() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {

				int compare = String2IntegerCompare(lhs.getHot_rate(), rhs.getHot_rate());

				if (compare == 0) {
					compare = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					return compare;
				} else {
					return compare;
				}
			}
		});
	}

	/**
	 * One direction flag per column. true means the column's last tap chose arrow_up with the
	 * ascending comparator; for the type column that is sortForZimuMin. Each header handler clears
	 * the other thirteen, and sortBelowTab reads only the flag of the column named in belowTab.
	 */
	private boolean isDwonType;
	private boolean isDownHot;
	private boolean isDownWin;
	private boolean isDownKd;
	private boolean isDownMingzhong;
	private boolean isDownJiangpai;
	private boolean isDownJiechu;
	private boolean isDownJisha;
	private boolean isDownDeath;
	private boolean isDownShanghai;
	private boolean isDownzhiliao;
	private boolean isDownZudang;
	private boolean isDownTime;
	private boolean isDownGongfanjisha;

	/**
	 * Orders by the first pinyin reading of the type in descending string order, with equal
	 * readings by ascending hero id. A null or empty list is skipped. A missing reading counts as
	 * "", so it sorts last.
	 */
	public void sortForZimuMax() {
		// The alphabetical sorts notify the adapters themselves, unlike the numeric ones, so the
		// type handler and initImage need no extra notify calls.
		if (newHeroRankListBeanList != null && newHeroRankListBeanList.size() > 0) {
			Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
				@Override
				public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {
					// Swapping rhs and lhs in compareTo reverses the string order, while the hero
					// id tie-break still runs lhs against rhs and so stays ascending.
					int return_value = typePinyin(rhs).compareTo(typePinyin(lhs));
					if (return_value == 0) {
						return_value = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id()); // 拼音相同时按英雄ID排序
					}
					return return_value;
				}
			});
		}
		if (listLeftAdapter != null)
			listLeftAdapter.notifyDataSetChanged();
		if (listRightAdapter != null)
			listRightAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the first reading in the array from getPinYinArrayByTypeId is used, so for a character
	 * with several readings the first one decides the order.
	 */
	private static String typePinyin(NewHeroRankBean bean) {
		return bean.getPinyin() == null || bean.getPinyin()[0] == null ? "" : bean.getPinyin()[0];
	}

	/**
	 * Orders by the first pinyin reading of the type in ascending string order, with equal
	 * readings by ascending hero id. pinyin4j readings carry a tone digit, such as "zhong1", so
	 * the letters decide first and the tone second. A null array or null first reading counts as
	 * "", so it sorts first. An exception falls back to hero id order alone.
	 */
	public void sortForZimuMin() {
		Collections.sort(newHeroRankListBeanList, new Comparator<NewHeroRankListBean.NewHeroRankBean>() {
			@Override
			public int compare(NewHeroRankBean lhs, NewHeroRankBean rhs) {
				int return_value = 0;
				try {
					if (lhs == null) {
						return_value = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
					} else {
						int ret_temp = typePinyin(lhs).compareTo(typePinyin(rhs));
						if (ret_temp == 0) {
							ret_temp = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id());
						}
						return_value = ret_temp;
					}
				} catch (Exception e) {
					return_value = String2IntegerCompare(lhs.getHero_id(), rhs.getHero_id()); // 异常时按英雄ID排序
				}
				return return_value;
			}
		});
		if (listLeftAdapter != null)
			listLeftAdapter.notifyDataSetChanged();
		if (listRightAdapter != null)
			listRightAdapter.notifyDataSetChanged();
	}

	/**
	 * Replays the current column's order after the list is replaced or rebuilt. A true flag picks
	 * the same comparator the header tap last applied; for example, belowTab "3" with isDownWin
	 * true gives sortForWinMax. A code matching no case sorts nothing but still notifies.
	 */
	public void sortBelowTab() {
		// A switch on a String compares with equals, so the codes must be exactly "1" to "14" as
		// the header handlers set them.
		switch (belowTab) {
		case "1":
			if (isDwonType) {
				sortForZimuMin();
			} else {
				sortForZimuMax();
			}
			break;
		case "2":
			if (isDownHot) {
				sortForHotMax();
			} else {
				sortForHotMin();
			}
			break;
		case "3":
			if (isDownWin) {
				sortForWinMax();
			} else {
				sortForWinMin();
			}
			break;
		case "4":
			if (isDownKd) {
				sortForKdMax();
			} else {
				sortForKdMin();
			}
			break;
		case "5":
			if (isDownMingzhong) {
				sortForMingzhongMax();
			} else {
				sortForMingzhongMin();
			}
			break;
		case "6":
			if (isDownJiangpai) {
				sortForJiangpaiMax();
			} else {
				sortForJiangpaiMin();
			}
			break;
		case "7":
			if (isDownJiechu) {
				sortForJiechuMax();
			} else {
				sortForJiechuMin();
			}
			break;
		case "8":
			if (isDownJisha) {
				sortForJishaMax();
			} else {
				sortForJishaMin();
			}
			break;
		case "9":
			if (isDownDeath) {
				sortForDeathMax();
			} else {
				sortForDeathMin();
			}
			break;
		case "10":
			if (isDownShanghai) {
				sortForShanghaiMax();
			} else {
				sortForShanghaiMin();
			}
			break;
		case "11":
			if (isDownzhiliao) {
				sortForZhiliaoMax();
			} else {
				sortForZhiliaoMin();
			}
			break;
		case "12":
			if (isDownZudang) {
				sortForZudangMax();
			} else {
				sortForZudangMin();
			}
			break;
		case "13":
			if (isDownTime) {
				sortForTimeMax();
			} else {
				sortForTimeMin();
			}
			break;
		case "14":
			if (isDownGongfanjisha) {
				sortForGongfanMax();
			} else {
				sortForGongfanMin();
			}
			break;
		}

		// The null checks cover the call from onViewCreated, which runs before either adapter
		// exists.
		if (listLeftAdapter != null)
			listLeftAdapter.notifyDataSetChanged();
		if (listRightAdapter != null)
			listRightAdapter.notifyDataSetChanged();

	}

	/**
	 * Puts the header into its default state: type column active in t_3, its arrow up, all other
	 * arrows hidden, then ascending pinyin order. The other titles' colors and flags are left as
	 * they are.
	 */
	public void initImage() {
		// 默认排序
		belowTab = "1";
		// Setting the flag to true here matches what a first tap on the type column produces, so
		// sortBelowTab after a reload keeps ascending pinyin.
		isDwonType = true;
		iv_type.setBackgroundResource(R.drawable.arrow_up);
		tv_type.setTextColor(getResources().getColor(R.color.t_3));
		iv_type.setVisibility(View.VISIBLE);
		iv_hot.setVisibility(View.GONE);
		iv_win.setVisibility(View.GONE);
		iv_kd.setVisibility(View.GONE);
		iv_mingzhong.setVisibility(View.GONE);
		iv_jiangpai.setVisibility(View.GONE);
		iv_jiechu.setVisibility(View.GONE);
		iv_jisha.setVisibility(View.GONE);
		iv_death.setVisibility(View.GONE);
		iv_shagnhai.setVisibility(View.GONE);
		iv_zhiliao.setVisibility(View.GONE);
		iv_zudang.setVisibility(View.GONE);
		iv_time.setVisibility(View.GONE);
		iv_gongfanjisha.setVisibility(View.GONE);

		sortForZimuMin();
	}

	/**
	 * 根据英雄类型ID 获取　类型的拼音
	 */
	public String[] getPinYinArrayByTypeId(String heroTypeId) {
		// If no type matches heroTypeId, heroType stays "" and charAt(0) below throws
		// StringIndexOutOfBoundsException. heroTypeId must not be null, since equals is called on
		// it.
		String heroType = "";
		// Linear scan that stops at the first type whose id equals heroTypeId, so a duplicate id
		// later in the list is never used.
		for (HeroTypeListBean.HeroTypeBean heroTypeBean : heroTypeBeanList) {
			if (heroTypeId.equals(heroTypeBean.getId())) {
				heroType = heroTypeBean.getHero_type();
				break;
			}
		}
		// Only the first character of the type name is converted. The alphabetical sorts therefore
		// group heroes by that single character's reading.
		char c = heroType.charAt(0);
		// pinyin4j returns one reading per pronunciation of the character, and returns null when
		// the character is not a Chinese character. typePinyin turns null into "".
		String[] pingyin = PinyinHelper.toHanyuPinyinStringArray(c);
		return pingyin;
	}

	/**
	 * String转float比较大小
	 */
	private int String2IntegerCompare(String s1, String s2) {
		// Compares two numeric strings as floats and returns 1, 0 or -1, so "12.5" against "3"
		// gives 1 and "10" sorts after "9" rather than after "1". A value that is null or not a
		// number counts as 0, so "5" against null gives 1 and null against "5" gives -1.
		Float f1 = 0.0f;
		Float f2 = 0.0f;
		try {
			f1 = Float.valueOf(s1);
		} catch (Exception e) {
		}
		try {
			f2 = Float.valueOf(s2);
		} catch (Exception e) {
		}

		// The sign of the difference picks the result. For example, "0.5" against "0.25" gives f =
		// 0.25 and returns 1, while "3" against "12.5" gives −9.5 and returns −1.
		Float f = f1 - f2;
		if (0 < f) {
			return 1; // f1 > f2
		} else if (0 == f) {
			return 0; // f1 = f2
		} else {
			return -1; // f1 < f2
		}

	}
}
