/*
 * Shows a hero's profile and story along with a preview of their experience entries. onCreate
 * parses the hero info and the experience list from the argument JSON, sorts the entries with the
 * largest change time first, and copies the first two into the preview list. onCreateView binds
 * the profile fields, the preview list and the story text, and shows the check row only when there
 * are more than two entries. Tapping it opens HeroExpericenInfoActivity with the same arguments.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroExperienceList;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.activity.HeroExpericenInfoActivity;
import com.evvenix.ow.ui.adapter.ListExperienceAdapter;
import com.evvenix.ow.ui.view.NoScrollListView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄故事碎片
 */
public class HeroStoryFragment extends BaseFragment {

	private TextView tv_story_name;
	private TextView tv_story_profession;
	private TextView tv_story_base;
	private TextView tv_story_belong;
	private NoScrollListView list_experience;
	private TextView tv_check;
	private RelativeLayout layout_check;

	private HeroInfoListBean.HeroInfoBean mHeroinfobean;
	private List<HeroExperienceList.HeroExpericencBean> heroExpericencBeanList;
	/**
	 * The preview list handed to the adapter; it holds at most the first two sorted entries.
	 */
	private List<HeroExperienceList.HeroExpericencBean> heroSimpleExpericencBeanList = new ArrayList<HeroExperienceList.HeroExpericencBean>();
	private ListExperienceAdapter listExperienceAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initdata();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_herostory, container,
				false);
		initview(view);
		return view;
	}

	private void initdata() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			String json_data = bundle
					.getString("VIEWTEMPLET_PARAM_ID");
			if (!TextUtils.isEmpty(json_data)) {
				mHeroinfobean = GameParser.getHeroInfoById(json_data);
				heroExpericencBeanList = GameParser
						.jsonHeroExperience(json_data);
				// Sorting happens before the preview is taken, so the two entries kept are the
				// ones with the largest change times.
				sortForTime();
				for (int i = 0; i < heroExpericencBeanList.size(); i++) {
					if (i <= 1)
						heroSimpleExpericencBeanList.add(heroExpericencBeanList
								.get(i));
				}
			}
		}
	}

	/**
	 * A selection sort in descending order of getChange_time().compareTo: each pass finds the
	 * largest remaining entry and swaps it into position i. For change times A, C, B with A < B <
	 * C, pass 0 moves C forward to give C, A, B, and pass 1 puts B ahead of A to give C, B, A. An
	 * empty or one-entry list is left as is.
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

	private void initview(View view) {
		// mHeroinfobean is set only when the JSON was present, and in that case
		// heroExpericencBeanList was parsed too, so the size check below has a list to read.
		// Without hero info the layout keeps its defaults.
		if (null != mHeroinfobean) {
			layout_check = (RelativeLayout) view
					.findViewById(R.id.layout_check);
			tv_story_name = (TextView) view.findViewById(R.id.tv_story_name);
			tv_story_profession = (TextView) view
					.findViewById(R.id.tv_story_profession);
			tv_story_base = (TextView) view.findViewById(R.id.tv_story_base);
			tv_story_belong = (TextView) view.findViewById(R.id.tv_story_belong);
			tv_story_name.setText(mHeroinfobean.getFull_name());
			tv_story_profession.setText(mHeroinfobean.getCareer());
			tv_story_base.setText(mHeroinfobean.getAct_base());
			tv_story_belong.setText(mHeroinfobean.getBelong_to());

			listExperienceAdapter = new ListExperienceAdapter(getActivity(),
					heroSimpleExpericencBeanList);
			list_experience = (NoScrollListView) view
					.findViewById(R.id.list_experience);
			list_experience.setAdapter(listExperienceAdapter);

			// The check row is shown only when there are entries beyond the two-item preview.
			if (heroExpericencBeanList.size() <= 2) {
				layout_check.setVisibility(View.GONE);
			} else {
				layout_check.setVisibility(View.VISIBLE);
			}

			layout_check = (RelativeLayout) view
					.findViewById(R.id.layout_check);
			tv_check = (TextView) view.findViewById(R.id.tv_check);
			tv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes this fragment's own arguments on, so the next screen receives the
					// same JSON.
					ActivityUtils.next(getActivity(),
							HeroExpericenInfoActivity.class, getArguments());
				}
			});

			ScrollView scrollView = (ScrollView) view
					.findViewById(R.id.herointroducescroll);
			scrollView.smoothScrollTo(0, 0);

			TextView historyTv = (TextView) view
					.findViewById(R.id.hero_history);
			String str = mHeroinfobean.getHero_story();
			if (!TextUtils.isEmpty(str)) {
				// Literal backslash-n pairs in the story text become real line breaks.
				historyTv.setText(str.replace("\\n", "\n"));
			}
		}
	}

	/**
	 * Returns whether a connection exists, and shows a long toast when there is none.
	 */
	private boolean checkNetWork() {
		if (!NetworkUtils.isConnect(getActivity())) {
			Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}
}
