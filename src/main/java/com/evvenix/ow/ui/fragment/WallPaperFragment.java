/*
 * Lists the sub-tags under mTagId in a three-column refreshable grid and opens a wallpaper grid
 * screen for the tapped one. Requests go through the inherited mVdao with this fragment as its
 * listener. Code 100 is the first load, which uses mEmptyViewRl for the loading and retry views.
 * Code 102 is a pull-to-refresh that ends the refresh indicator. Both codes replace mSubTagList
 * and hand it to the adapter, and item clicks index that same list.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.ow.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.adapter.CollectionVideoAdapter;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.video.bean.VideoSubTagDataBean;
import com.evvenix.video.fragment.VideoRefreshFragment;
import com.evvenix.viewtemplet.ui.activity.AGameWallPaperGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 壁纸
 *
 */
public class WallPaperFragment extends VideoRefreshFragment implements IRequestStatusListener {
	
	private CollectionVideoAdapter mAdapter;
	private List<VideoSubTagBean> mSubTagList;
	private String tag="WallPaperFragment";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here routes mVdao's responses to the callbacks below.
		mVdao.setListener(this);
		mSubTagList = new ArrayList<>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mRefreshGridView.setNumColumns(3);
		mRefreshGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.video_grid_spacing));
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Tapping the empty area repeats the first load, which is how the retry view placed there
		// takes effect.
		mEmptyViewRl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loadData(100);
			}});
		loadData(100);
	}
	
	private void loadData(int code) {
		HashMap<String, String> params = new HashMap<>();
		// mTagId names the parent tag whose sub-tags are listed.
		params.put("params[parentId]", mTagId);
		mVdao.getVideoSubtag(code, params, tag, false);
	}
	@Override
	public void onSuccess(int requestCode, BaseBean bean) {
		switch (requestCode) {
		case 100:
			if (null != bean) {
				mEmptyViewRl.setVisibility(View.GONE);
				mRefreshGridView.setVisibility(View.VISIBLE);
				mSubTagList = ((VideoSubTagDataBean)bean).getData();
				mAdapter.setVideoList(mSubTagList);
			} else {
				mEmptyViewRl.setVisibility(View.VISIBLE);
				mRefreshGridView.setVisibility(View.GONE);
				mEmptyViewRl.removeAllViews();
				mEmptyViewRl.addView(mRetryView);
			}
			break;
		case 102:
			// A refresh result ends the pull indicator whether or not data came back. A null body
			// keeps the old list.
			mRefreshGridView.onRefreshComplete();
			if (null != bean) {
				mSubTagList = ((VideoSubTagDataBean)bean).getData();
				mAdapter.setVideoList(mSubTagList);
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
			// Only the first load shows the loading view; a refresh keeps the grid visible.
			mEmptyViewRl.setVisibility(View.VISIBLE);
			mRefreshGridView.setVisibility(View.GONE);
			mEmptyViewRl.removeAllViews();
			mEmptyViewRl.addView(mLoadingView);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		switch (requestCode) {
		case 100:
			mEmptyViewRl.setVisibility(View.VISIBLE);
			mRefreshGridView.setVisibility(View.GONE);
			mEmptyViewRl.removeAllViews();
			mEmptyViewRl.addView(mRetryView);
			break;
		case 102:
			mRefreshGridView.onRefreshComplete();
			break;
		}
		
	}

	@Override
	protected void pullToFoot() {
		
	}
	@Override
	protected void setRefreshGridViewAdapter() {
		mAdapter = new CollectionVideoAdapter(mActivity);
		mRefreshGridView.setAdapter(mAdapter);
	}
	@Override
	protected void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index mSubTagList, the same list last given to the adapter.
		VideoSubTagBean subTag = mSubTagList.get(position);
		gotoRingViewTemplet("245", subTag.getName(), "241", subTag);
	}
	
	private void gotoRingViewTemplet(String modelId,String title,String relatedid,VideoSubTagBean subtag) {
		// Only the api is set on the template. The screen also gets the tapped sub-tag's name as
		// its title and the sub-tag's id under KEY_WALL_PAPER_TAG_ID.
		ViewTempletListBean.ViewTemplet vt = new ViewTempletListBean.ViewTemplet();
		vt.setApi("aroundthegame.getaround");
		Bundle bundle = new Bundle();
		bundle.putParcelable("VIEWTEMPLET", vt);
		bundle.putString("VIEWTEMPLET_PARAM_TITLE", title);
		bundle.putString("KEY_WALL_PAPER_TAG_ID", subtag.getId());
		ActivityUtils.next(getActivity(), AGameWallPaperGridView.class, bundle);
	}

	@Override
	protected void getVideoDatas() {
		loadData(102);
	}
	
	@Override
	public void onThemeChange() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onThemeChange();
	}
}
