/*
 * Lists every experience entry of a hero inside HeroExpericenInfoActivity. The argument JSON is
 * parsed and sorted in onCreate, largest change time first, and the result is bound to a
 * non-scrolling list in onCreateView. It also hides the host activity's header tab row and skin
 * layout, so it must be attached to that activity.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroExperienceList;
import com.evvenix.ow.ui.activity.HeroExpericenInfoActivity;
import com.evvenix.ow.ui.adapter.ListExperienceAdapter;
import com.evvenix.ow.ui.view.NoScrollListView;
import com.evvenix.ui.BaseFragment;

import java.util.List;

/**
* 英雄详细经历页面
*/
public class HeroStoryInfoFragment extends BaseFragment {
	
	private NoScrollListView list_experience;
	/**
	 * Stays null when the arguments hold no JSON, and the adapter then receives null.
	 */
	private List<HeroExperienceList.HeroExpericencBean> heroExpericencBeanList;
	private ListExperienceAdapter listExperienceAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initdata();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_herostory_info,
				container, false);
		initview(view);
		return view;
	}
	
	private void initdata() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			String json_data = bundle
					.getString("VIEWTEMPLET_PARAM_ID");
			if (!TextUtils.isEmpty(json_data)) {
				heroExpericencBeanList=GameParser.jsonHeroExperience(json_data);
				sortForTime();
			}
		}
	}
	
	/**
	 * Uses the same descending selection sort as the story preview: each pass moves the largest
	 * remaining change time to position i, so A, C, B with A < B < C becomes C, B, A.
	 */
	private void sortForTime() {
		for (int i = 0; i < heroExpericencBeanList.size() - 1; i++) {
			HeroExperienceList.HeroExpericencBean monthGoldBean = heroExpericencBeanList.get(i);
			int index = i;
			for (int j = i + 1; j < heroExpericencBeanList.size(); j++) {
				HeroExperienceList.HeroExpericencBean nextMonthGoldBean = heroExpericencBeanList.get(j);
				if (monthGoldBean.getChange_time().compareTo(nextMonthGoldBean.getChange_time()) < 0) {
					monthGoldBean = nextMonthGoldBean;
					index = j;
				}
			}
			HeroExperienceList.HeroExpericencBean temp = heroExpericencBeanList.get(i);
			heroExpericencBeanList.set(i, heroExpericencBeanList.get(index));
			heroExpericencBeanList.set(index, temp);
		}
	}
	
	/**
	 * The casts require the host to be HeroExpericenInfoActivity; any other host throws
	 * ClassCastException.
	 */
	private void initview(View view){
		((HeroExpericenInfoActivity)getActivity()).getHeaderFragment().getTab_scroll().setVisibility(View.GONE);
		((HeroExpericenInfoActivity)getActivity()).getHeaderFragment().getLayout_skin().setVisibility(View.GONE);
		listExperienceAdapter = new ListExperienceAdapter(getActivity(), heroExpericencBeanList);
		list_experience =(NoScrollListView) view.findViewById(R.id.list_experience);
		list_experience.setAdapter(listExperienceAdapter);
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.herointroducescroll);
		// Starts the page at its top as the view is set up.
		scrollView.smoothScrollTo(0, 0);
	}

}
