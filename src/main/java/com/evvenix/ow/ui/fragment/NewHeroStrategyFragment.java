/*
 * Shows one hero's strategy sections as a row of tag buttons above a container of child fragments.
 * onAttach creates the DAO and the lists, onCreate reads the hero id, and onViewCreated requests
 * the tag list under REQUEST_CODE. On success, inttabView adds one tag view per entry and then
 * clicks the first one. Each click creates any missing HeroStrategyFragment children, then shows
 * the chosen one and hides the rest in a single transaction. On failure the tag bar is hidden.
 */
package com.evvenix.ow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroStrategyBean;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄的攻略界面
 *
 */
public class NewHeroStrategyFragment extends BaseFragment implements IRequestStatusListener {

    private HorizontalScrollView strategy_scrolllayout;
    private LinearLayout taglayout;
    private LinearLayout containerlayout;
    private HeroStrategyFragment heroStrategyFragment;
    private HeroStrategyDao heroStrategyDao;
    /**
     * Tag entries from the last response. Index i here matches index i in tvList and in fragments.
     */
    private List<HeroStrategyBean.HerostrategysonBean> mList;
    public static final int REQUEST_CODE = 100;
    /**
     * Request tag passed to the DAO along with the tag request.
     */
    private String mTag = "heroStrategytag";
    /**
     * Child fragments in tag order. The list is filled on the first tab click, so index i pairs
     * with mList entry i.
     */
    private List<Fragment> fragments;
    /**
     * Tag text views in tag order. Every click restyles them to mark the selected one.
     */
    private List<TextView> tvList;
    private String mHeroId1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created in onAttach so that it exists before onViewCreated sends the request.
        heroStrategyDao = new HeroStrategyDao();
        heroStrategyDao.setListener(this);
        mList = new ArrayList<HeroStrategyBean.HerostrategysonBean>();
        fragments = new ArrayList<Fragment>();
        tvList = new ArrayList<TextView>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHeroId1 = bundle.getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.newstrategy_layout, container, false);
        intview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTag();
    }

    private void intview(View view) {
        taglayout = (LinearLayout) view.findViewById(R.id.strategy_tags_layout);
        containerlayout = (LinearLayout) view.findViewById(R.id.strategy_container);
        strategy_scrolllayout = (HorizontalScrollView) view.findViewById(R.id.strategy_scrolllayout);
    }

    private void initTag() {
        heroStrategyDao.getHeroStrategytag(REQUEST_CODE, mTag, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // A null tag response is ignored, and the bar stays as laid out.
        if (bean == null && requestCode == REQUEST_CODE) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                strategy_scrolllayout.setVisibility(View.VISIBLE);
                mList = ((HeroStrategyBean) bean).getData();
                inttabView();
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE:
                strategy_scrolllayout.setVisibility(View.GONE);
                break;
        }
    }

    private void inttabView() {

        // isAdded guards the inflater and resource lookups, which need the host activity.
        if (mList != null && mList.size() != 0 && isAdded()) {
            tvList.clear();
            for (int i = 0; i < mList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_item, null);  //加载的xml视图
                TextView tagView = (TextView) view.findViewById(R.id.tag_tv);
                tagView.setText(mList.get(i).getName());
                String id = mList.get(i).getId();
                tvList.add(tagView);
                taglayout.addView(view);
                // Each tag view carries its tag id.
                view.setTag(id);
                // Captured so the click handler knows which tag it belongs to.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        for (int i = 0; i < mList.size(); i++) {
                            // True only until the list has been filled once, so children are
                            // created on the first click and reused on later ones.
                            if (fragments.size() < mList.size()) {
                                String id = mList.get(i).getId();
                                // Looks up the tag "strategy_" plus the id first, so a child the
                                // fragment manager already holds is reused rather than added
                                // twice.
                                Fragment heroStrategyFragment = getChildFragmentManager().findFragmentByTag("strategy_" + id);
                                if (heroStrategyFragment == null) {
                                    heroStrategyFragment = new HeroStrategyFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tabId", id);
                                    bundle.putString("mHeroId1", mHeroId1);
                                    heroStrategyFragment.setArguments(bundle);
                                    transaction.add(R.id.strategy_container, heroStrategyFragment, "strategy_" + id);
                                }
                                fragments.add(heroStrategyFragment);
                            }

                            // Example: with three tags, a click on the second (index 1) shows
                            // fragment 1 and hides fragments 0 and 2. Tag 1 gets the ride_corners
                            // background and color t_5.
                            if (i == index) {
                                tvList.get(i).setBackgroundResource(R.drawable.ride_corners);
                                tvList.get(i).setTextColor(getActivity().getResources().getColor(R.color.t_5));
                                transaction.show(fragments.get(i));
                            } else {
                                tvList.get(i).setBackgroundResource(R.drawable.ride_corners_default);
                                tvList.get(i).setTextColor(getActivity().getResources().getColor(R.color.t_1));
                                transaction.hide(fragments.get(i));
                            }


                        }
                        transaction.commit();
                    }
                });

            }
        }
        // Clicking the first tag selects it and builds the child fragments without any user input.
        if (taglayout != null && taglayout.getChildCount() > 0) {
            taglayout.getChildAt(0).performClick();
        }
    }
}
