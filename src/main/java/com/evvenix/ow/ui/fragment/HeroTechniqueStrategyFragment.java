/*
 * Shows a pull-to-refresh list of topics for one hero, whose id comes from the fragment arguments.
 * Every page is requested through the DAO as request 100 with a lastSort cursor. mRequestListener
 * receives each result and uses mLastSort to decide whether the page replaces the list ("0") or
 * extends it. The first load starts after the view is created. Later loads come from pull-down,
 * scrolling to the end and the retry callbacks, and all of them go through initTopicList.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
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

public class HeroTechniqueStrategyFragment extends AbstractListFragment {
	/**
	 * Accumulated result, null until the first successful response. Its data is handed to the
	 * adapter then, and later pages are merged into that data before the adapter is notified.
	 */
	private TopicListBean mTopicListBean;
	private HeroTopicAdapter mHeroTopicAdapter;
	private IPullToRefreshRetryListener mRetryListener;
	/**
	 * Paging cursor. "0" requests the first page and marks the response as a refresh; any other
	 * value is the my_sort of the last loaded item.
	 */
	protected String mLastSort = "0";
	private HeroStrategyDao mTopicDao;
	private String mHeroId;
	private IRequestStatusListener mRequestListener;
	private View noweb_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners must exist before the DAO is set up below, because setListener receives
		// mRequestListener.
		createListener();
		Bundle bundle=getArguments();
		if (bundle!=null) {
			mHeroId= bundle.getString("VIEWTEMPLET_PARAM_ID");
		}
		// Inflated once and reused as the failure view in onError.
		noweb_layout = LayoutInflater.from(getActivity()).inflate( R.layout.noweb_layout, null);
		mTopicDao = new HeroStrategyDao();
		mTopicDao.setListener(mRequestListener);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buildListAdapter();
		// Runs after buildListAdapter so the adapter already exists when onSuccess fills it.
		initTopicList("0",false);
	}
	/**
	 * Sends the hero id, a fixed type and the cursor as request 100; the result arrives later in
	 * mRequestListener. isNew is passed to the DAO unchanged.
	 */
	public void initTopicList(String lastSort,boolean isNew) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[id]", mHeroId);
		params.put("params[type]", "10");
		params.put("params[lastSort]", lastSort);
		mTopicDao.getGameTopicList1(params, 100, isNew);
	}
	@Override
	protected void initTitle(View view) {
	}
	@Override
	public TopicListBean getList() {
		return mTopicListBean;
	}
	@Override
	protected void buildListAdapter() {
		// Resetting to null makes the next success take the first-response branch and give its
		// data to the new adapter.
		mTopicListBean = null;
		mHeroTopicAdapter=new HeroTopicAdapter(getActivity());
		getListView().setAdapter(mHeroTopicAdapter);
	}
	@Override
	protected void loadNewMsg() {
		mLastSort = "0";
		initTopicList(mLastSort,false);
	}
	@Override
	protected void loadOldMsg() {
		// Pages only when something is loaded. If the last of 20 items has my_sort "345", the next
		// request sends lastSort=345.
		if (mTopicListBean != null && mTopicListBean.getSize() > 0) {
			mPullRefreshListView.showFooterView();
			mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getMy_sort();
			initTopicList(mLastSort,false);
		}
	}
	@Override
	protected void listViewItemClick(AdapterView av, View v, int position, long row) {
        gotoDetailPage(position);
	}
	
	private void gotoDetailPage(int position) {
        MobclickAgent.onEvent(getActivity(), "recommend_item");
        // position indexes directly into the loaded data.
        final TopicBean topicBean=getList().getData().get(position);
        if (topicBean!=null) {
        	// Records the clicked topic's id in the adapter, then redraws the list half a second
        	// later.
        	mHeroTopicAdapter.addTopicStatus(getList().getData().get(position).getId());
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
				initTopicList(mLastSort,false);
			}
			@Override
			public void onRequestLoadMoreRetry() {
				// With nothing loaded, the load-more retry falls back to a first-page request.
				if (mTopicListBean == null) {
					mLastSort = "0";
				} else {
					mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getMy_sort();
				}
				initTopicList(mLastSort,false);
			}
		};
		mRequestListener = new IRequestStatusListener() {

			@Override
			public void onSuccess(int requestId, BaseBean javaBean) {
				// Drops null results and responses that arrive while the fragment is not added.
				if ((javaBean == null) || (!isAdded())) {
					return;
				}
				switch (requestId) {
				case 100:
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.empty_icon_5, getResources().getString(R.string.hero_topic_empty), 0));
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					
					// On the first response, the result becomes the accumulated list and is given
					// to the adapter.
					if (mTopicListBean == null) {
						mTopicListBean = (TopicListBean) javaBean;
						if (mTopicListBean != null && mTopicListBean.getData() != null) {
							mHeroTopicAdapter.setDataList(mTopicListBean.getData());
							mPullRefreshListView.removeFooter();
						}
					} else {
		            	TopicListBean newList = (TopicListBean) javaBean;
		                
		                // A refresh (cursor "0") clears the old items before the new page is
		                // added.
		                if ("0".equals(mLastSort)) {
		                	mTopicListBean.getData().clear();
		                }
						if (newList.getData().isEmpty()) {
		                    if (!"0".equals(mLastSort)) { // 底部加载
		                    	mPullRefreshListView.showNoMoreFooterView();
		                    } else {
		                    	mPullRefreshListView.removeFooter();
		                    }
		                } else {
		                    // A page shorter than list_size counts as the last one: with list_size
		                    // 20 and 12 items returned, the no-more footer shows and the 12 items
		                    // are still appended.
		                    if (newList.getData().size() < newList.getList_size()) {
		                    	mPullRefreshListView.showNoMoreFooterView();
		                    }
		                    mTopicListBean.getData().addAll(newList.getData());
		                }
		                mHeroTopicAdapter.notifyDataSetChanged();
					}
					break;
				}
			}

			@Override
			public void onStart(int requestId) {
				switch (requestId) {
				case 100:
					// The loading view appears only before the first success; later requests show
					// no loading view here.
					if (mTopicListBean == null) {
						mPullRefreshListView.onStart(mLoadingView, mLastSort + "");
					}
					break;
				}
			}
			@Override
			public void onError(VolleyError error, int requestId) {
				switch (requestId) {
				case 100:
					// The retry listener and current cursor let the failure view repeat either a
					// refresh or a load-more.
					mPullRefreshListView.onFailure(noweb_layout, mRetryListener, mLastSort);
					break;
				}
			}
		};
	}
}
