/*
 * Shows career statistics from a serialized Career, passed in the arguments under "allcareer". The
 * data is split into six lists of shuxing entries, each bound to its own non-scrolling list view
 * inside one ScrollView. The lifedata list, filled from getBest, is never toggled. The other five
 * sections start collapsed, and tapping a section's row shows or hides its title row and list and
 * updates its arrow and label. onCreate fills the lists before onCreateView builds adapters over
 * the same list objects. initData can refill them later and notifies whichever adapters exist.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist.Career;
import com.evvenix.ow.bean.GetRankChinaBeanlist.shuxing;
import com.evvenix.ow.ui.adapter.CannotScrollLifeChinaAdapter;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LifeDataChinaFragment extends BaseFragment implements View.OnClickListener {

    View view;
    /**
     * Each list object is created once with the fragment and is only cleared and refilled, never
     * replaced, so every adapter built over it keeps seeing its current contents.
     */
    private List<shuxing> liftList = new ArrayList<>();
    private List<shuxing> battleList = new ArrayList<>();
    private List<shuxing> avgList = new ArrayList<>();
    private List<shuxing> surportList = new ArrayList<>();
    private List<shuxing> deathList = new ArrayList<>();
    private List<shuxing> otherList = new ArrayList<>();
    private LinearLayout layout_battle_title;
    private LinearLayout layout_avg_title;
    private LinearLayout layout_surport_title;
    private LinearLayout layout_death_title;
    private LinearLayout layout_other_title;
    private ImageView iv_battle, iv_avg, iv_surport, iv_death, iv_other;
    private TextView tv_battle, tv_avg, tv_surport, tv_death, tv_other;
    private RelativeLayout layout_battle, layout_avg, layout_support, layout_death, layout_other;
    /**
     * The Career last read from the arguments. It is null when the key is missing, and then all
     * six lists end up empty.
     */
    private Career allCareer;
    private CannotScrollListview lifedata_listview, battledata_listview, avgdata_listview, surportdata_listview,
            deathdata_listview, otherdata_listview;
    private ScrollView scrollall;
    private CannotScrollLifeChinaAdapter liftAdapter, battleAdapter, avgAdapter, surportAdapter, deathAdapter,
            otherAdapter;
    /**
     * Each flag records whether its section is expanded. onClick toggles them, and initView resets
     * them to collapsed for each new view.
     */
    private boolean isDownBattle = false;
    private boolean isDownAvg = false;
    private boolean isDownSurport = false;
    private boolean isDownDeath = false;
    private boolean isDownOther = false;

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are filled here, before onCreateView, so the adapters start with data.
        initData(getArguments());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lifedatafragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layout_battle_title = (LinearLayout) view.findViewById(R.id.layout_battle_title);
        layout_avg_title = (LinearLayout) view.findViewById(R.id.layout_avg_title);
        layout_surport_title = (LinearLayout) view.findViewById(R.id.layout_surport_title);
        layout_death_title = (LinearLayout) view.findViewById(R.id.layout_death_title);
        layout_other_title = (LinearLayout) view.findViewById(R.id.layout_other_title);
        iv_battle = (ImageView) view.findViewById(R.id.iv_battle);
        iv_avg = (ImageView) view.findViewById(R.id.iv_avg);
        iv_surport = (ImageView) view.findViewById(R.id.iv_surport);
        iv_death = (ImageView) view.findViewById(R.id.iv_death);
        iv_other = (ImageView) view.findViewById(R.id.iv_other);
        tv_battle = (TextView) view.findViewById(R.id.tv_battle);
        tv_avg = (TextView) view.findViewById(R.id.tv_avg);
        tv_surport = (TextView) view.findViewById(R.id.tv_surport);
        tv_death = (TextView) view.findViewById(R.id.tv_death);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        layout_battle = (RelativeLayout) view.findViewById(R.id.layout_battle);
        layout_avg = (RelativeLayout) view.findViewById(R.id.layout_avg);
        layout_support = (RelativeLayout) view.findViewById(R.id.layout_support);
        layout_death = (RelativeLayout) view.findViewById(R.id.layout_death);
        layout_other = (RelativeLayout) view.findViewById(R.id.layout_other);
        // All five toggle rows share this fragment as their listener, and onClick tells them apart
        // by view id.
        layout_battle.setOnClickListener(this);
        layout_avg.setOnClickListener(this);
        layout_support.setOnClickListener(this);
        layout_death.setOnClickListener(this);
        layout_other.setOnClickListener(this);
        // A newly inflated view starts collapsed, so the flags must match it.
        isDownBattle = isDownAvg = isDownSurport = isDownDeath = isDownOther = false;
        lifedata_listview = (CannotScrollListview) view.findViewById(R.id.lifedata_listview);
        battledata_listview = (CannotScrollListview) view.findViewById(R.id.battledata_listview);
        avgdata_listview = (CannotScrollListview) view.findViewById(R.id.avgdata_listview);
        surportdata_listview = (CannotScrollListview) view.findViewById(R.id.surportdata_listview);
        deathdata_listview = (CannotScrollListview) view.findViewById(R.id.deathdata_listview);
        otherdata_listview = (CannotScrollListview) view.findViewById(R.id.otherdata_listview);
        // Adapters are rebuilt for every new view but wrap the same six lists, so data loaded in
        // onCreate appears without another initData call.
        liftAdapter = new CannotScrollLifeChinaAdapter(getActivity(), liftList);
        battleAdapter = new CannotScrollLifeChinaAdapter(getActivity(), battleList);
        avgAdapter = new CannotScrollLifeChinaAdapter(getActivity(), avgList);
        surportAdapter = new CannotScrollLifeChinaAdapter(getActivity(), surportList);
        deathAdapter = new CannotScrollLifeChinaAdapter(getActivity(), deathList);
        otherAdapter = new CannotScrollLifeChinaAdapter(getActivity(), otherList);
        lifedata_listview.setAdapter(liftAdapter);
        battledata_listview.setAdapter(battleAdapter);
        avgdata_listview.setAdapter(avgAdapter);
        surportdata_listview.setAdapter(surportAdapter);
        deathdata_listview.setAdapter(deathAdapter);
        otherdata_listview.setAdapter(otherAdapter);
        // Keeps this list, the only one never hidden, from taking focus inside the ScrollView.
        lifedata_listview.setFocusable(false);
        scrollall = (ScrollView) view.findViewById(R.id.scrollall);
        // Scrolls the page to its top.
        scrollall.smoothScrollTo(0, 0);

    }

    public void initData(Bundle bundle) {
        // A null bundle leaves allCareer and all six lists as they were.
        if (bundle != null) {
            allCareer = (Career) bundle.getSerializable("allcareer");
            if (liftList != null) {
                liftList.clear();
            }
            if (battleList != null) {
                battleList.clear();
            }
            if (avgList != null) {
                avgList.clear();
            }
            if (surportList != null) {
                surportList.clear();
            }
            if (deathList != null) {
                deathList.clear();
            }
            if (otherList != null) {
                otherList.clear();
            }
            // Each getter must return a non-null collection, because ArrayList.addAll throws
            // NullPointerException on null.
            if (allCareer != null) {
                liftList.addAll(allCareer.getBest());
                battleList.addAll(allCareer.getBattle());
                avgList.addAll(allCareer.getAvg());
                surportList.addAll(allCareer.getSupport());
                deathList.addAll(allCareer.getDeath());
                otherList.addAll(allCareer.getOther());
            }
            // The lists are the adapters' own: after a refill they must be told.
            for (CannotScrollLifeChinaAdapter adapter : new CannotScrollLifeChinaAdapter[]{liftAdapter, battleAdapter,
                    avgAdapter, surportAdapter, deathAdapter, otherAdapter}) {
                // The adapters are still null when initData runs from onCreate, before initView
                // creates them, so only later calls reach this notify.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Each case flips one section: the label switches between the collapse and expand text,
        // the arrow between up and down, and the title row and list between VISIBLE and GONE.
        // Because initView resets the flags, the first tap after a new view always expands.
        switch (view.getId()) {
            // 杀敌最佳
            case R.id.layout_battle:
                if (!isDownBattle) {
                    tv_battle.setText("收起");
                    iv_battle.setBackgroundResource(R.drawable.arrow_up);
                    layout_battle_title.setVisibility(View.VISIBLE);
                    battledata_listview.setVisibility(View.VISIBLE);
                    isDownBattle = true;
                } else {
                    tv_battle.setText("展开");
                    iv_battle.setBackgroundResource(R.drawable.arrow_down);
                    // GONE rather than INVISIBLE takes the section out of layout, so the
                    // ScrollView's content shrinks when it collapses.
                    layout_battle_title.setVisibility(View.GONE);
                    battledata_listview.setVisibility(View.GONE);
                    isDownBattle = false;
                }
                break;
            // 场均最佳
            case R.id.layout_avg:
                if (!isDownAvg) {
                    tv_avg.setText("收起");
                    iv_avg.setBackgroundResource(R.drawable.arrow_up);
                    layout_avg_title.setVisibility(View.VISIBLE);
                    avgdata_listview.setVisibility(View.VISIBLE);
                    isDownAvg = true;
                } else {
                    tv_avg.setText("展开");
                    iv_avg.setBackgroundResource(R.drawable.arrow_down);
                    // Title row and list are hidden together, so a collapsed section shows
                    // neither.
                    layout_avg_title.setVisibility(View.GONE);
                    avgdata_listview.setVisibility(View.GONE);
                    isDownAvg = false;
                }

                break;
            // 最佳辅助
            case R.id.layout_support:
                if (!isDownSurport) {
                    tv_surport.setText("收起");
                    iv_surport.setBackgroundResource(R.drawable.arrow_up);
                    layout_surport_title.setVisibility(View.VISIBLE);
                    surportdata_listview.setVisibility(View.VISIBLE);
                    isDownSurport = true;
                } else {
                    tv_surport.setText("展开");
                    iv_surport.setBackgroundResource(R.drawable.arrow_down);
                    // The flag must change with the views, or the next tap would repeat this
                    // branch instead of expanding.
                    layout_surport_title.setVisibility(View.GONE);
                    surportdata_listview.setVisibility(View.GONE);
                    isDownSurport = false;
                }

                break;
            // 最佳生存
            case R.id.layout_death:
                if (!isDownDeath) {
                    tv_death.setText("收起");
                    iv_death.setBackgroundResource(R.drawable.arrow_up);
                    layout_death_title.setVisibility(View.VISIBLE);
                    deathdata_listview.setVisibility(View.VISIBLE);
                    isDownDeath = true;
                } else {
                    tv_death.setText("展开");
                    iv_death.setBackgroundResource(R.drawable.arrow_down);
                    // Same collapse steps as the other sections, keeping label, arrow and flag in
                    // step.
                    layout_death_title.setVisibility(View.GONE);
                    deathdata_listview.setVisibility(View.GONE);
                    isDownDeath = false;
                }

                break;
            // 其他最佳
            case R.id.layout_other:
                if (!isDownOther) {
                    tv_other.setText("收起");
                    iv_other.setBackgroundResource(R.drawable.arrow_up);
                    layout_other_title.setVisibility(View.VISIBLE);
                    otherdata_listview.setVisibility(View.VISIBLE);
                    isDownOther = true;
                } else {
                    tv_other.setText("展开");
                    iv_other.setBackgroundResource(R.drawable.arrow_down);
                    // Same collapse steps for the last section.
                    layout_other_title.setVisibility(View.GONE);
                    otherdata_listview.setVisibility(View.GONE);
                    isDownOther = false;
                }

                break;

            default:
                // Clicks from any other view are ignored.
                break;
        }
    }

}
