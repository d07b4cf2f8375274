/*
 * Displays a hero's career statistics in six lists. onCreate copies the best, battle, avg,
 * support, death and other rows from the Serializable "herocareer" argument into six backing
 * lists. initView then binds each list to its own CannotScrollListview through a
 * CannotScrollLifeChinaAdapter. The best-row list has no toggle. The other five sections open and
 * close when their row layout is clicked, which flips a per-section flag and swaps the label text,
 * the arrow drawable and the visibility of the section's title row and list. The adapters are
 * built over the lists initData fills, so onCreate has to run before onCreateView.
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
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.ow.ui.adapter.CannotScrollLifeChinaAdapter;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HeroLifeDataChinaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initData. When it is null, all six lists stay empty.
     */
    private GetRankChinaBeanlist.Career herocareer;

    private ScrollView scrollall;
    private CannotScrollListview lifedata_listview;
    private CannotScrollListview battledata_listview;
    private CannotScrollListview avgdata_listview;
    private CannotScrollListview surportdata_listview;
    private CannotScrollListview deathdata_listview;
    private CannotScrollListview otherdata_listview;
    private CannotScrollLifeChinaAdapter adapter;
    private CannotScrollLifeChinaAdapter battleAdapter;
    private CannotScrollLifeChinaAdapter avgAdapter;
    private CannotScrollLifeChinaAdapter surportAdapter;
    private CannotScrollLifeChinaAdapter deathAdapter;
    private CannotScrollLifeChinaAdapter otherAdapter;
    /**
     * Expanded state for each collapsible section. true means the title row and list were last
     * made visible and the label reads "收起" (collapse).
     */
    private boolean isDownBattle = false;
    private boolean isDownAvg = false;
    private boolean isDownSurport = false;
    private boolean isDownDeath = false;
    private boolean isDownOther = false;
    private RelativeLayout layout_avg;
    private LinearLayout layout_avg_title;
    private RelativeLayout layout_battle;
    private LinearLayout layout_battle_title;
    private RelativeLayout layout_death;
    private LinearLayout layout_death_title;
    private RelativeLayout layout_other;
    private LinearLayout layout_other_title;
    private RelativeLayout layout_support;
    private LinearLayout layout_surport_title;

    private TextView tv_avg;
    private TextView tv_battle;
    private TextView tv_death;
    private TextView tv_other;
    private TextView tv_surport;
    private ImageView iv_avg;
    private ImageView iv_battle;
    private ImageView iv_death;
    private ImageView iv_other;
    private ImageView iv_surport;
    /**
     * Backing lists for the adapters. initData fills them in place rather than replacing them, so
     * the adapters built over these same objects in initView show the rows.
     */
    private List<GetRankChinaBeanlist.shuxing> liftList = new ArrayList<>();
    private List<GetRankChinaBeanlist.shuxing> battleList = new ArrayList<>();
    private List<GetRankChinaBeanlist.shuxing> avgList = new ArrayList<>();
    private List<GetRankChinaBeanlist.shuxing> surportList = new ArrayList<>();
    private List<GetRankChinaBeanlist.shuxing> deathList = new ArrayList<>();
    private List<GetRankChinaBeanlist.shuxing> otherList = new ArrayList<>();
    private CannotScrollLifeChinaAdapter liftAdapter;

    public HeroLifeDataChinaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the backing lists before onCreateView builds the adapters over them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.lifedatafragment_layout, container, false);
        // Each onCreateView inflates a fresh layout, so the flags are reset to match it. If a flag
        // stayed true from an earlier view, the first click on that section would take the
        // collapse branch.
        isDownBattle = false;
        isDownAvg = false;
        isDownSurport = false;
        isDownDeath = false;
        isDownOther = false;
        initView(view);

        return view;
    }

    private void initView(View view) {
        // The title rows, arrows and labels are the parts onClick changes when a section is
        // toggled.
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
        // All five section rows share this fragment as their click listener, and onClick tells
        // them apart by view id.
        layout_battle.setOnClickListener(this);
        layout_avg.setOnClickListener(this);
        layout_support.setOnClickListener(this);
        layout_death.setOnClickListener(this);
        layout_other.setOnClickListener(this);

        lifedata_listview = (CannotScrollListview) view.findViewById(R.id.lifedata_listview);
        battledata_listview = (CannotScrollListview) view.findViewById(R.id.battledata_listview);
        avgdata_listview = (CannotScrollListview) view.findViewById(R.id.avgdata_listview);
        surportdata_listview = (CannotScrollListview) view.findViewById(R.id.surportdata_listview);
        deathdata_listview = (CannotScrollListview) view.findViewById(R.id.deathdata_listview);
        otherdata_listview = (CannotScrollListview) view.findViewById(R.id.otherdata_listview);

        // getActivity() is the adapters' context, which is available here because onCreateView
        // runs while the fragment is attached.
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
        // Scrolls the outer ScrollView to the top of its content once the lists are set up.
        scrollall = (ScrollView) view.findViewById(R.id.scrollall);
        scrollall.smoothScrollTo(0, 0);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            herocareer = (GetRankChinaBeanlist.Career) bundle.getSerializable("herocareer");
            // Clearing first means a repeated call replaces the rows instead of appending
            // duplicates.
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
            // Each getter's rows go to the list of the same section. getBest feeds the
            // always-bound lifedata list.
            if (herocareer != null) {
                liftList.addAll(herocareer.getBest());
                battleList.addAll(herocareer.getBattle());
                avgList.addAll(herocareer.getAvg());
                surportList.addAll(herocareer.getSupport());
                deathList.addAll(herocareer.getDeath());
                otherList.addAll(herocareer.getOther());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every case follows the same two-branch pattern. A collapsed section switches to "收起",
        // the up arrow, a visible title row and list, and sets its flag. An expanded one switches
        // back to "展开" (expand), the down arrow, hides both, and clears its flag.
        switch (v.getId()) {
            case R.id.layout_battle:
                if (!isDownBattle) {
                    tv_battle.setText("收起");
                    iv_battle.setBackgroundResource(R.drawable.arrow_up);
                    // The title row and the list are shown and hidden together, so column headers
                    // never appear without their rows.
                    layout_battle_title.setVisibility(View.VISIBLE);
                    battledata_listview.setVisibility(View.VISIBLE);
                    isDownBattle = true;
                } else {
                    tv_battle.setText("展开");
                    iv_battle.setBackgroundResource(R.drawable.arrow_down);
                    layout_battle_title.setVisibility(View.GONE);
                    battledata_listview.setVisibility(View.GONE);
                    isDownBattle = false;
                }
                break;
            // The average-stats section toggles the same way, driven by isDownAvg.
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
                    layout_avg_title.setVisibility(View.GONE);
                    avgdata_listview.setVisibility(View.GONE);
                    isDownAvg = false;
                }
                break;
            // A click on R.id.layout_support toggles the surport label, arrow, title row and list,
            // driven by isDownSurport.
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
                    layout_surport_title.setVisibility(View.GONE);
                    surportdata_listview.setVisibility(View.GONE);
                    isDownSurport = false;
                }
                break;
            // The death section toggles the same way, driven by isDownDeath.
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
                    layout_death_title.setVisibility(View.GONE);
                    deathdata_listview.setVisibility(View.GONE);
                    isDownDeath = false;
                }
                break;
            // The other section toggles the same way, driven by isDownOther.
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
                    layout_other_title.setVisibility(View.GONE);
                    otherdata_listview.setVisibility(View.GONE);
                    isDownOther = false;
                }
                break;
        }


    }


}
