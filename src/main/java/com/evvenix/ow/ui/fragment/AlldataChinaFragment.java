/*
 * Shows one player's hero statistics: a grid of shuxing entries, medal counts, a list of heroes
 * ranked by games played, and role tabs that each show one role's heroes with their total play
 * time. onCreate passes the argument bundle to initDataAndShow, which adds image URLs and names to
 * the hero records from GameParser, sorts the records into four role lists by matching ids against
 * hero definitions, and orders each role list by play time. onCreateView then inflates the layout,
 * and initView binds views, adapters and listeners to that data held in fields. onClick and
 * setPrefernceContent read and update the same role lists and time totals. initDataAndShow can be
 * called again with a new bundle, and once the view exists it rebinds it through initView.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.activity.RecordHeroChinainfoActivity;
import com.evvenix.ow.ui.adapter.CannotScrollListChinaAdapter;
import com.evvenix.ow.ui.adapter.CannotScrollListPreferenceAdapter;
import com.evvenix.ow.ui.adapter.CannotscrollChinaAdapter1;
import com.evvenix.ow.ui.adapter.CannotscrollChinaAdapter2;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ow.ui.view.CannotscrollGridview;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for the four role tabs and the two expand toggles; onClick
 * picks the branch by view id.
 */
public class AlldataChinaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Full ranked hero list, shown only while the statistics toggle is expanded; listview0 shows
     * the top five and is visible by default.
     */
    private CannotScrollListview listview;
    private CannotscrollGridview cannotscrollGridview;
    private CannotscrollGridview cannotscrollGridview2;
    private CannotScrollListview listview0;
    /**
     * listAdapter is bound to herodatas and listAdapter0 to herodatas0; each is created on the
     * first initView pass and reused after that.
     */
    private CannotScrollListChinaAdapter listAdapter;
    private CannotScrollListChinaAdapter listAdapter0;
    /**
     * Grid adapters over addlist and addlist2, created once and attached again to whichever grid
     * views the current initView pass finds.
     */
    private CannotscrollChinaAdapter1 cannotscrollAdapter1;
    private CannotscrollChinaAdapter2 cannotscrollAdapter2;
    /**
     * Created again on every initView pass; its callback drives setPrefernceContent.
     */
    private CannotScrollListPreferenceAdapter prefenceAdapter;
    private TextView no_data_tv;
    private TextView data_warn_tv;

    private TextView tv_gold;
    private TextView tv_silver;
    private TextView tv_red;
    private ImageView show_img;
    private TextView show_tv;
    private TextView show_tongji_tv;
    private ImageView show_tongji_img;
    private LinearLayout show_layout;
    private LinearLayout show_tongji_layout;
    /**
     * All of the player's hero records from the bundle's herosort entry; initView reorders it in
     * place by games played, and the sort methods below reorder it as well.
     */
    private ArrayList<GetRankChinaBeanlist.Herodata> herodatas = new ArrayList<>();
    /**
     * At most the first five entries of herodatas after sorting, rebuilt on each initView pass.
     */
    private ArrayList<GetRankChinaBeanlist.Herodata> herodatas0 = new ArrayList<>();
    /**
     * First four shuxing entries; addlist2 gets the fifth onward.
     */
    private ArrayList<GetRankChinaBeanlist.shuxing> addlist = new ArrayList<>();
    private ArrayList<GetRankChinaBeanlist.shuxing> addlist2 = new ArrayList<>();

    /**
     * Expanded state of the attribute grid toggle and of the hero statistics toggle; onClick flips
     * each one, and resetMoreImgStatus sets both back to false.
     */
    private boolean isshowmore;
    private boolean isshowmore_tongji;
    private CannotScrollListview list_preference;
    private boolean ischangci;
    private boolean iswinchangci;
    private boolean iswinrate;
    private boolean ismingzhongrate;
    private List<GetRankChinaBeanlist.Herodata> tujilist1; // 筛选出来的英雄
    /**
     * Like tujilist1, but for records of hero types 2, 3 and 4; getneedsorthero fills each list
     * and it is then sorted by play time, highest first.
     */
    private List<GetRankChinaBeanlist.Herodata> defencelist1;
    private List<GetRankChinaBeanlist.Herodata> tanklist1;
    private List<GetRankChinaBeanlist.Herodata> surportlist1;
    private List<HeroInfoListBean.HeroInfoBean> tujilist; // 类型为突击的英雄
    /**
     * Hero definitions of types 2, 3 and 4 as split by initTypelist; getneedsorthero matches
     * player records against them by id.
     */
    private List<HeroInfoListBean.HeroInfoBean> defencelist;

    private List<HeroInfoListBean.HeroInfoBean> tanklist;
    private List<HeroInfoListBean.HeroInfoBean> surportlist;

    /**
     * Labels above the preference list, set when a role tab is clicked and again from
     * setPrefernceContent.
     */
    private TextView tv_time_count;
    private TextView tv_time_rate;

    /**
     * Set by the hero list click handlers to the clicked hero's career special entries, or to an
     * empty list when its career is null.
     */
    private ArrayList<GetRankChinaBeanlist.shuxing> specifics = new ArrayList<>();
    /**
     * Hero info used by setImage for image URLs and names; herojsonlist supplies the type codes
     * that initTypelist reads.
     */
    private List<HeroInfoListBean.HeroInfoBean> herolist;
    private List<HeroInfoListBean.HeroInfoBean> herojsonlist;
    private ArrayList<GetRankChinaBeanlist.shuxing> shuxinglist;
    private ArrayList<GetRankChinaBeanlist.shuxing> summryitm = new ArrayList<>();

    /**
     * Player image URL, name and level come from the bundle and are passed on as they are to the
     * hero detail screen.
     */
    private String imgurl;
    private GetRankChinaBeanlist.Career herocareer;

    private String playername;
    private String playerlevel;

    /**
     * medal supplies the counts shown by showGailanData, which dereferences it with no null check,
     * so the bundle must carry medal before initView runs.
     */
    private GetRankChinaBeanlist.AchievementBean achievementBean;
    private GetRankChinaBeanlist.Medal medal;

    /**
     * After initView and after each tab click, exactly one of these four indicators is visible and
     * it marks the selected role tab; the delayed task in initView checks iv_tuji_red.
     */
    private ImageView iv_tuji_red;
    private ImageView iv_tuji_blue;
    private ImageView iv_tuji_purple;
    private ImageView iv_tuji_green;

    /**
     * Clickable role tabs; their ids select the branch taken in onClick.
     */
    private RelativeLayout layout_tuji;
    private RelativeLayout layout_fanyu;
    private RelativeLayout layout_gangtie;
    private RelativeLayout layout_zhandi;

    /**
     * Tab backgrounds: the selected tab gets its role color drawable and the other three get
     * bg_hero_unselected.
     */
    private LinearLayout layout_tuji_bg;
    private LinearLayout layout_fanshou_bg;
    private LinearLayout layout_gangtie_bg;
    private LinearLayout layout_zhandi_bg;

    /**
     * Top hero avatar for each role, loaded in setPrefernceContent, or the placeholder when the
     * callback index is zero.
     */
    private ImageView iv_tuji;
    private ImageView iv_fanyu;
    private ImageView iv_gangtie;
    private ImageView iv_zhandi;

    /**
     * Total play time for each role in whole hours, written by setPrefernceContent.
     */
    private TextView tv_tuji_alltime;
    private TextView tv_fanshou_alltime;
    private TextView tv_gangtie_alltime;
    private TextView tv_zhandi_alltime;

    // 各类型英雄的总游戏时长（秒）
    int tujitime;

    /**
     * Totals for the other three roles; like tujitime, each is set to zero and summed again on
     * each initView pass.
     */
    int defencetime;
    int tanktime;
    int surporttime;

    /**
     * Inflated root, kept so that a later initDataAndShow call can rebind it through initView.
     */
    private View view;


    /**
     * Runs before onCreateView, so initDataAndShow sees view as null here and only builds the
     * data; onCreateView binds the views later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataAndShow(this.getArguments());
    }

    /**
     * Inflates the layout and binds it to the data already prepared in onCreate; the root is
     * stored in view for later rebinds.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_data_china_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Rebuilds every derived list from the bundle in a fixed order. initTypelist needs
     * herojsonlist, getneedsorthero needs the role definition lists from initTypelist, and the
     * four sorts need the filled role lists. With a null bundle the data is left as it was and
     * only the view is rebound.
     */
    public void initDataAndShow(Bundle bundle) {
        if (bundle != null) {
            // New role lists on each call, so a repeated call does not add to the previous
            // player's records.
            tujilist1 = new ArrayList<GetRankChinaBeanlist.Herodata>();
            defencelist1 = new ArrayList<GetRankChinaBeanlist.Herodata>();
            tanklist1 = new ArrayList<GetRankChinaBeanlist.Herodata>();
            surportlist1 = new ArrayList<GetRankChinaBeanlist.Herodata>();

            shuxinglist = new ArrayList<GetRankChinaBeanlist.shuxing>();

            herojsonlist = GameParser.getHeroInfojson();
            initTypelist();
            // shuxinglist and herodatas are replaced by the objects from the bundle; initView then
            // hands the new herodatas to the existing adapter through setMlist.
            shuxinglist = (ArrayList<GetRankChinaBeanlist.shuxing>) bundle.getSerializable("shuxinglist");
            herodatas = (ArrayList<GetRankChinaBeanlist.Herodata>) bundle.getSerializable("herosort");
            imgurl = bundle.getString("imgurl");
            playername = bundle.getString("playername");
            playerlevel = bundle.getString("playerlevel");
            achievementBean = (GetRankChinaBeanlist.AchievementBean) bundle.getSerializable("achieve");
            medal = (GetRankChinaBeanlist.Medal) bundle.getSerializable("medal");

            // On a repeated call these views exist, and the screen goes back to showing only the
            // top five heroes.
            if (listview != null) {
                listview.setVisibility(View.GONE);
            }
            if (listview0 != null) {
                listview0.setVisibility(View.VISIBLE);
            }

            // Cleared and refilled in place rather than replaced, so the list objects given to the
            // grid adapters on the first initView pass are the ones that receive the new entries.
            if (addlist != null) {
                addlist.clear();
            }

            if (addlist2 != null) {
                addlist2.clear();
            }
            // The first four go to addlist and the rest to addlist2, so 6 entries give 4 and 2,
            // and 3 entries give 3 and none.
            if (shuxinglist.size() > 0) {
                    for (int i = 0; i < shuxinglist.size(); i++) {
                        if (i < 4) {
                            addlist.add(shuxinglist.get(i));
                        }
                    }
                    for (int i = 4; i < shuxinglist.size(); i++) {
                        addlist2.add(shuxinglist.get(i));
                    }
            }

            // setImage changes the record objects in herodatas, and the role lists hold those same
            // objects, so the avatar URLs that setPrefernceContent reads come from here.
            setImage();
            getneedsorthero();
            sorttujilist();
            sortdefencelist();
            sorttanklist();
            sortsurportlist();
        }
        // True only on a repeated call; on the first call from onCreate the view does not exist
        // yet.
        if (view != null) {
            initView(view);
        }

    }

    /**
     * Adds each tujilist1 record's play time to tujitime without resetting it first, so initView
     * sets it to zero beforehand. Play times 3600 and 1800 give 5400, shown as 1h. A non-numeric
     * play time makes Integer.valueOf throw NumberFormatException.
     */
    private void setTujiFavoriteHero() {
        for (int i = 0; i < tujilist1.size(); i++) {
            tujitime = Integer.valueOf(tujilist1.get(i).getPlayTime()) + tujitime;
        }
    }

    /**
     * Same accumulation as setTujiFavoriteHero, from defencelist1 into defencetime.
     */
    private void setdefenceFavoriteHero() {
        for (int i = 0; i < defencelist1.size(); i++) {
            defencetime = Integer.valueOf(defencelist1.get(i).getPlayTime()) + defencetime;
        }
    }

    /**
     * Same accumulation, from tanklist1 into tanktime.
     */
    private void setTankFavoriteHero() {
        for (int i = 0; i < tanklist1.size(); i++) {

            tanktime = Integer.valueOf(tanklist1.get(i).getPlayTime()) + tanktime;

        }
    }

    /**
     * Same accumulation, from surportlist1 into surporttime.
     */
    private void setSurportFavoriteHero() {
        for (int i = 0; i < surportlist1.size(); i++) {

            surporttime = Integer.valueOf(surportlist1.get(i).getPlayTime()) + surporttime;

        }
    }

    /**
     * Adds each player record to every role list that has a definition with the same id. A record
     * is added once for each matching definition, so duplicate ids in a definition list would
     * duplicate it, and a record with no matching definition goes into no role list. Records keep
     * the order of herodatas until the sorts run.
     */
    private void getneedsorthero() {
        for (int i = 0; i < herodatas.size(); i++) {
            for (int j = 0; j < tujilist.size(); j++) {
                if (herodatas.get(i).getId().equals(tujilist.get(j).getId())) {
                    tujilist1.add(herodatas.get(i));
                }
            }
            for (int k = 0; k < tanklist.size(); k++) {
                if (herodatas.get(i).getId().equals(tanklist.get(k).getId())) {
                    tanklist1.add(herodatas.get(i));
                }
            }
            for (int j = 0; j < defencelist.size(); j++) {
                if (herodatas.get(i).getId().equals(defencelist.get(j).getId())) {
                    defencelist1.add(herodatas.get(i));
                }
            }
            for (int k = 0; k < surportlist.size(); k++) {
                if (herodatas.get(i).getId().equals(surportlist.get(k).getId())) {
                    surportlist1.add(herodatas.get(i));
                }
            }
        }
    }

    /**
     * Orders tujilist1 by play time, highest first: each position is compared with every later one
     * and they swap when the later one is larger. Play times 30, 50, 10: i=0 with j=1 swaps to
     * give 50, 30, 10, and no other pair swaps. Equal times never swap, and lists with 0 or 1
     * entries skip the loop.
     */
    private void sorttujilist() {
        for (int i = 0; i < tujilist1.size() - 1; i++) {
            for (int j = i + 1; j < tujilist1.size(); j++) {
                // Element i is read again on every inner step because a swap may have replaced it.
                GetRankChinaBeanlist.Herodata neheroplaytime = tujilist1.get(i);
                int playtime = Integer.valueOf(neheroplaytime.getPlayTime());
                GetRankChinaBeanlist.Herodata neheroplaytime2 = tujilist1.get(j);
                int playtime2 = Integer.valueOf(neheroplaytime2.getPlayTime());
                if (playtime < playtime2) {
                    tujilist1.set(j, neheroplaytime);
                    tujilist1.set(i, neheroplaytime2);
                }
            }
        }
    }

    /**
     * Same descending play-time exchange sort as sorttujilist, applied to defencelist1.
     */
    private void sortdefencelist() {
        for (int i = 0; i < defencelist1.size() - 1; i++) {
            for (int j = i + 1; j < defencelist1.size(); j++) {
                GetRankChinaBeanlist.Herodata neheroplaytime = defencelist1.get(i);
                int playtime = Integer.valueOf(neheroplaytime.getPlayTime());
                GetRankChinaBeanlist.Herodata neheroplaytime2 = defencelist1.get(j);
                int playtime2 = Integer.valueOf(neheroplaytime2.getPlayTime());
                if (playtime < playtime2) {
                    defencelist1.set(j, neheroplaytime);
                    defencelist1.set(i, neheroplaytime2);
                }
            }
        }
    }

    /**
     * Same descending play-time exchange sort, applied to tanklist1.
     */
    private void sorttanklist() {
        for (int i = 0; i < tanklist1.size() - 1; i++) {
            for (int j = i + 1; j < tanklist1.size(); j++) {
                GetRankChinaBeanlist.Herodata neheroplaytime = tanklist1.get(i);
                int playtime = Integer.valueOf(neheroplaytime.getPlayTime());
                GetRankChinaBeanlist.Herodata neheroplaytime2 = tanklist1.get(j);
                int playtime2 = Integer.valueOf(neheroplaytime2.getPlayTime());
                if (playtime < playtime2) {
                    tanklist1.set(j, neheroplaytime);
                    tanklist1.set(i, neheroplaytime2);
                }
            }
        }
    }

    /**
     * Same descending play-time exchange sort, applied to surportlist1.
     */
    private void sortsurportlist() {
        for (int i = 0; i < surportlist1.size() - 1; i++) {
            for (int j = i + 1; j < surportlist1.size(); j++) {
                GetRankChinaBeanlist.Herodata neheroplaytime = surportlist1.get(i);
                int playtime = Integer.valueOf(neheroplaytime.getPlayTime());
                GetRankChinaBeanlist.Herodata neheroplaytime2 = surportlist1.get(j);
                int playtime2 = Integer.valueOf(neheroplaytime2.getPlayTime());
                if (playtime < playtime2) {
                    surportlist1.set(j, neheroplaytime);
                    surportlist1.set(i, neheroplaytime2);
                }
            }
        }
    }

    /**
     * Splits the hero definitions by type code: 1 goes to tujilist, 2 to defencelist, 3 to
     * tanklist and 4 to surportlist. Any other code, including null, is dropped, since each test
     * calls equals on the literal.
     */
    private void initTypelist() {
        tujilist = new ArrayList<>();
        defencelist = new ArrayList<>();
        tanklist = new ArrayList<>();
        surportlist = new ArrayList<>();
        for (int i = 0; i < herojsonlist.size(); i++) {
            if ("1".equals(herojsonlist.get(i).getHerotype())) {
                tujilist.add(herojsonlist.get(i));
            } else if ("2".equals(herojsonlist.get(i).getHerotype())) {
                defencelist.add(herojsonlist.get(i));
            } else if ("3".equals(herojsonlist.get(i).getHerotype())) {
                tanklist.add(herojsonlist.get(i));
            } else if ("4".equals(herojsonlist.get(i).getHerotype())) {
                surportlist.add(herojsonlist.get(i));
            }
        }
    }

    /**
     * For each hero info entry, finds the records in herodatas with the same id and copies onto
     * them the big icon URL, the avatar URL (stored as toleftimg) and the nickname. Records with
     * no matching id keep whatever values they had.
     */
    private void setImage() {
        herolist = GameParser.getHeroinfoList();
        for (int i = 0; i < herolist.size(); i++) {
            for (int j = 0; j < herodatas.size(); j++) {
                if (herolist.get(i).getId().equals(herodatas.get(j).getId())) {
                    herodatas.get(j).setImageurl(herolist.get(i).getIcon_big_ossdata());
                    herodatas.get(j).setToleftimg(herolist.get(i).getIcon_avatar_ossdata());
                    herodatas.get(j).setHeroname(herolist.get(i).getNickname());
                }
            }
        }
    }

    /**
     * Binds views and adapters and sets the default state: top-five hero list, attribute grid
     * collapsed, tujilist1 in the preference list and the first role tab selected. It runs from
     * onCreateView and again from initDataAndShow, so everything here must allow a second pass:
     * adapters are reused and totals are set to zero before summing.
     */
    private void initView(View root_view) {
        no_data_tv = (TextView) root_view.findViewById(R.id.no_data_tv);
        data_warn_tv = (TextView) root_view.findViewById(R.id.data_warn_tv);

        iv_tuji_red = (ImageView) root_view.findViewById(R.id.iv_tuji_red);
        iv_tuji_blue = (ImageView) root_view.findViewById(R.id.iv_tuji_blue);
        iv_tuji_purple = (ImageView) root_view.findViewById(R.id.iv_tuji_purple);
        iv_tuji_green = (ImageView) root_view.findViewById(R.id.iv_tuji_green);

        layout_tuji_bg = (LinearLayout) root_view.findViewById(R.id.layout_tuji_bg);
        layout_fanshou_bg = (LinearLayout) root_view.findViewById(R.id.layout_fanshou_bg);
        layout_gangtie_bg = (LinearLayout) root_view.findViewById(R.id.layout_gangtie_bg);
        layout_zhandi_bg = (LinearLayout) root_view.findViewById(R.id.layout_zhandi_bg);

        iv_tuji = (ImageView) root_view.findViewById(R.id.iv_tuji);
        iv_fanyu = (ImageView) root_view.findViewById(R.id.iv_fanyu);
        iv_gangtie = (ImageView) root_view.findViewById(R.id.iv_gangtie);
        iv_zhandi = (ImageView) root_view.findViewById(R.id.iv_zhandi);

        tv_tuji_alltime = (TextView) root_view.findViewById(R.id.tv_tuji_alltime);
        tv_fanshou_alltime = (TextView) root_view.findViewById(R.id.tv_fanshou_alltime);
        tv_gangtie_alltime = (TextView) root_view.findViewById(R.id.tv_gangtie_alltime);
        tv_zhandi_alltime = (TextView) root_view.findViewById(R.id.tv_zhandi_alltime);

        layout_tuji = (RelativeLayout) root_view.findViewById(R.id.layout_tuji);
        layout_fanyu = (RelativeLayout) root_view.findViewById(R.id.layout_fanyu);
        layout_gangtie = (RelativeLayout) root_view.findViewById(R.id.layout_gangtie);
        layout_zhandi = (RelativeLayout) root_view.findViewById(R.id.layout_zhandi);

        // The fragment itself handles these clicks in onClick.
        layout_tuji.setOnClickListener(this);
        layout_fanyu.setOnClickListener(this);
        layout_gangtie.setOnClickListener(this);
        layout_zhandi.setOnClickListener(this);

        tv_time_count = (TextView) root_view.findViewById(R.id.tv_time_count);
        tv_time_rate = (TextView) root_view.findViewById(R.id.tv_time_rate);

        show_layout = (LinearLayout) root_view.findViewById(R.id.show_layout);
        show_tongji_layout = (LinearLayout) root_view.findViewById(R.id.show_tongji_layout);

        cannotscrollGridview = (CannotscrollGridview) root_view.findViewById(R.id.recordGrid);

        cannotscrollGridview2 = (CannotscrollGridview) root_view.findViewById(R.id.recordGrid2);
        tv_gold = (TextView) root_view.findViewById(R.id.tv_gold);
        tv_silver = (TextView) root_view.findViewById(R.id.tv_silver);
        tv_red = (TextView) root_view.findViewById(R.id.tv_red);
        // The grid adapter is created once, reused, and attached to the current grid on every
        // pass. Later passes only notify it when it has items.
        if (cannotscrollAdapter1 == null) {
            cannotscrollAdapter1 = new CannotscrollChinaAdapter1(getActivity(), addlist);
            cannotscrollGridview.setAdapter(cannotscrollAdapter1);
        } else if (cannotscrollAdapter1.getCount() > 0) {
            try {
                cannotscrollAdapter1.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        cannotscrollGridview.setAdapter(cannotscrollAdapter1);

        if (cannotscrollAdapter2 == null) {
            cannotscrollAdapter2 = new CannotscrollChinaAdapter2(getActivity(), addlist2);
            cannotscrollGridview2.setAdapter(cannotscrollAdapter2);
        } else if (cannotscrollAdapter2.getCount() > 0) {
            try {
                cannotscrollAdapter2.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
        cannotscrollGridview2.setAdapter(cannotscrollAdapter2);
        // Starts collapsed; the show_layout toggle reveals it.
        cannotscrollGridview2.setVisibility(View.GONE);
        // Needs medal from the bundle and the three medal TextViews bound just above.
        showGailanData();

        listview = (CannotScrollListview) root_view.findViewById(R.id.data_cannotscroll_listview);
        listview0 = (CannotScrollListview) root_view.findViewById(R.id.data_cannotscroll_listview0);
        list_preference = (CannotScrollListview) root_view.findViewById(R.id.list_preference);

        // A new preference adapter on each pass, so its callback and the lists set below belong to
        // the current views.
        prefenceAdapter = new CannotScrollListPreferenceAdapter(getActivity());
        list_preference.setAdapter(prefenceAdapter);
        prefenceAdapter.setInterfacd(new CannotScrollListPreferenceAdapter.IPreferenceAdapter() {
            @Override
            public void callBack(int index, String type) {
                setPrefernceContent(index, type);
            }
        });

        // One second later the preference list switches back to the assault heroes with the red
        // style, unless another tab has been selected by then. This matches the tab highlighted at
        // the end of this method. The Handler posts to the looper of the thread running initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_tuji_red.getVisibility() == View.VISIBLE) {
                    prefenceAdapter.setList(tujilist1, tujitime, "red");
                }

            }
        }, 1000);

        // Ranks herodatas in place by games played before the top five are copied.
        sortForWinCount(herodatas);
        herodatas0.clear();
        // Copies indices 0 through 4: the break runs after the fifth add, so 8 records give 5 and
        // 3 records give 3.
        for (int i = 0; i < herodatas.size(); i++) {
            herodatas0.add(herodatas.get(i));
            if (i == 4) {
                break;
            }
        }
        // The first pass creates the adapter over herodatas; later passes point it at the current
        // herodatas, which initDataAndShow may have replaced.
        if (listAdapter == null) {
            listAdapter = new CannotScrollListChinaAdapter(getActivity(), herodatas);
            listview.setAdapter(listAdapter);

        } else {
            listAdapter.setMlist(herodatas);
            if (herodatas.size() > 0) {
                try {
                    // 如果数据已经变化了
                    if (!herodatas.get(0).equals(listAdapter.getMlist().get(0))) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }

            }

            // Runs whether or not the first-item comparison above fired, then attaches the adapter
            // to the listview found on this pass.
            listAdapter.notifyDataSetChanged();
            listview.setAdapter(listAdapter);
        }
        // Reads herodatas at the clicked position and opens the hero detail screen with that
        // record's data and the player's image, name and level.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                herocareer = herodatas.get(i).getCareer();
                summryitm = herodatas.get(i).getSummary();
                // When career is null, specifics is reset to an empty list before it is sent.
                if (herodatas.get(i).getCareer() != null) {
                    specifics = herodatas.get(i).getCareer().getSpecial();
                } else {
                    specifics = new ArrayList<>();
                }

                // The career goes in under both the career and herocareer keys, and the special
                // entries under specific.
                bundle.putSerializable("summary", herodatas.get(i).getSummary());
                bundle.putSerializable("career", herodatas.get(i).getCareer());
                bundle.putSerializable("heroid", herodatas.get(i).getId());
                bundle.putSerializable("specific", specifics);
                bundle.putSerializable("medal", herodatas.get(i).getMedal());
                bundle.putSerializable("herocareer", herocareer);
                bundle.putString("imgurl", imgurl);
                bundle.putString("playername", playername);
                bundle.putString("playerlevel", playerlevel);
                ActivityUtils.next(getActivity(), RecordHeroChinainfoActivity.class, bundle);

            }
        });

        // Same reuse pattern as listAdapter, over the top-five list herodatas0.
        if (listAdapter0 == null) {
            listAdapter0 = new CannotScrollListChinaAdapter(getActivity(), herodatas0);
            listview0.setAdapter(listAdapter0);

        } else {
            listAdapter0.setMlist(herodatas0);
            if (herodatas0.size() > 0) {
                try {
                    // 如果数据已经变化了
                    if (!herodatas0.get(0).equals(listAdapter0.getMlist().get(0))) {
                        listAdapter0.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }

            }

            listAdapter0.notifyDataSetChanged();
            listview0.setAdapter(listAdapter0);
        }
        // Same detail-screen launch as the full list, but it reads herodatas0 at the clicked
        // position.
        listview0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                herocareer = herodatas0.get(i).getCareer();
                summryitm = herodatas0.get(i).getSummary();
                // As in the full list, a null career resets specifics to an empty list.
                if (herodatas0.get(i).getCareer() != null) {
                    specifics = herodatas0.get(i).getCareer().getSpecial();
                } else {
                    specifics = new ArrayList<>();
                }

                bundle.putSerializable("summary", herodatas0.get(i).getSummary());
                bundle.putSerializable("career", herodatas0.get(i).getCareer());
                bundle.putSerializable("heroid", herodatas0.get(i).getId());
                bundle.putSerializable("specific", specifics);
                bundle.putSerializable("medal", herodatas0.get(i).getMedal());
                bundle.putSerializable("herocareer", herocareer);
                bundle.putString("imgurl", imgurl);
                bundle.putString("playername", playername);
                bundle.putString("playerlevel", playerlevel);
                ActivityUtils.next(getActivity(), RecordHeroChinainfoActivity.class, bundle);
            }
        });

        show_tv = (TextView) root_view.findViewById(R.id.show_tv);
        show_tongji_tv = (TextView) root_view.findViewById(R.id.show_tongji_tv);

        show_layout.setOnClickListener(this);
        show_tongji_layout.setOnClickListener(this);
        show_img = (ImageView) root_view.findViewById(R.id.show_img);
        show_tongji_img = (ImageView) root_view.findViewById(R.id.show_tongji_img);

        // Set to zero before summing because the set*FavoriteHero methods add to the current
        // value; without this, a second initView pass would double each total.
        defencetime = 0;
        tujitime = 0;
        tanktime = 0;
        surporttime = 0;

        setTujiFavoriteHero();
        setdefenceFavoriteHero();
        setTankFavoriteHero();
        setSurportFavoriteHero();

        ischangci = false;

        // The tujilist1 call comes last, which matches the red tab selected below and the check in
        // the delayed task above.
        prefenceAdapter.setList(surportlist1, surporttime, "green");
        prefenceAdapter.setList(tanklist1, tanktime, "purple");
        prefenceAdapter.setList(defencelist1, defencetime, "blue");
        prefenceAdapter.setList(tujilist1, tujitime, "red");

        // The first role tab is the default selection; the delayed task checks iv_tuji_red against
        // it.
        iv_tuji_red.setVisibility(View.VISIBLE);
        iv_tuji_blue.setVisibility(View.GONE);
        iv_tuji_purple.setVisibility(View.GONE);
        iv_tuji_green.setVisibility(View.GONE);

        layout_tuji_bg.setBackgroundResource(R.drawable.bg_hero_red);
        layout_fanshou_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
        layout_gangtie_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
        layout_zhandi_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
    }

    /**
     * Selection sort by games played, highest first: for each position it finds the largest
     * remaining count and swaps it in. Counts 3, empty, 7: pass 0 picks 7 and gives 7, empty, 3;
     * pass 1 picks 3 and gives 7, 3, empty. Among equal counts the earlier one stays, because only
     * a strictly larger count moves k.
     */
    private void sortForWinCount(ArrayList<GetRankChinaBeanlist.Herodata> tmplist) {
        for (int i = 0; i < tmplist.size() - 1; i++) {
            int k = i;
            int tmpcount;
            GetRankChinaBeanlist.Herodata min = tmplist.get(k);
            // Only the empty string is read as 0; any other non-numeric count makes
            // Integer.valueOf throw.
            if (min.getAllCount().equals("")) {
                tmpcount = 0;
            } else {
                tmpcount = Integer.valueOf(min.getAllCount());
            }
            for (int j = i + 1; j < tmplist.size(); j++) {
                GetRankChinaBeanlist.Herodata min2 = tmplist.get(j);
                int tmpcount2;
                if (min2.getAllCount().equals("")) {
                    tmpcount2 = 0;
                } else {
                    tmpcount2 = Integer.valueOf(min2.getAllCount());
                }
                if (tmpcount < tmpcount2) {
                    min = tmplist.get(j);
                    tmpcount = tmpcount2;
                    k = j;
                }
            }

            // Swaps only when a larger count was found later in the list.
            if (k != i) {
                GetRankChinaBeanlist.Herodata temp;
                temp = tmplist.get(i);
                tmplist.set(i, tmplist.get(k));
                tmplist.set(k, temp);
            }
        }
    }

    /**
     * For each medal count, null leaves the TextView as it is, an empty string hides it, and any
     * other value becomes its text.
     */
    private void showGailanData() {
        if (medal.getGoldNum() != null) {
            if (!medal.getGoldNum().equals("")) {
                tv_gold.setText(medal.getGoldNum());
            } else {
                tv_gold.setVisibility(View.GONE);
            }
        }

        if (medal.getSilverNum() != null) {
            if (!medal.getSilverNum().equals("")) {
                tv_silver.setText(medal.getSilverNum());
            } else {
                tv_silver.setVisibility(View.GONE);
            }
        }

        if (medal.getBronzeNum() != null) {
            if (!medal.getBronzeNum().equals("")) {
                tv_red.setText(medal.getBronzeNum());
            } else {
                tv_red.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 重置展开状态
     */
    public void resetMoreImgStatus() {
        // The catch covers calls made before initView has bound show_img and the text views, while
        // they are still null. Only the two flags, both labels and the arrow on show_img change
        // here; the visibility of the grid and the lists stays as it is.
        try {
            show_img.setBackgroundResource(R.drawable.arrow_down);
            isshowmore = false;
            isshowmore_tongji = false;
            show_tv.setText("展开");
            show_tongji_tv.setText("展开");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role tabs change the preference list contents, labels, tab backgrounds and indicator; the
     * two show layouts switch between collapsed and expanded views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tuji:
                tv_time_count.setText("突击时长");
                tv_time_rate.setText("突击时长占比");

                // Passes the role list and the total from the last initView pass, with the same
                // color string that setPrefernceContent switches on.
                prefenceAdapter.setList(tujilist1, tujitime, "red");

                layout_tuji_bg.setBackgroundResource(R.drawable.bg_hero_red);
                layout_fanshou_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_gangtie_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_zhandi_bg.setBackgroundResource(R.drawable.bg_hero_unselected);

                iv_tuji_red.setVisibility(View.VISIBLE);
                iv_tuji_blue.setVisibility(View.GONE);
                iv_tuji_purple.setVisibility(View.GONE);
                iv_tuji_green.setVisibility(View.GONE);

                break;

            case R.id.layout_fanyu:
                tv_time_count.setText("防御卫士");
                tv_time_rate.setText("防御时长占比");

                prefenceAdapter.setList(defencelist1, defencetime, "blue");

                layout_tuji_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_fanshou_bg.setBackgroundResource(R.drawable.bg_hero_blue);
                layout_gangtie_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_zhandi_bg.setBackgroundResource(R.drawable.bg_hero_unselected);

                iv_tuji_red.setVisibility(View.GONE);
                iv_tuji_blue.setVisibility(View.VISIBLE);
                iv_tuji_purple.setVisibility(View.GONE);
                iv_tuji_green.setVisibility(View.GONE);

                break;

            case R.id.layout_gangtie:
                tv_time_count.setText("重装卫士");
                tv_time_rate.setText("重装时长占比");

                prefenceAdapter.setList(tanklist1, tanktime, "purple");

                layout_tuji_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_fanshou_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_gangtie_bg.setBackgroundResource(R.drawable.bg_hero_purple);
                layout_zhandi_bg.setBackgroundResource(R.drawable.bg_hero_unselected);

                iv_tuji_red.setVisibility(View.GONE);
                iv_tuji_blue.setVisibility(View.GONE);
                iv_tuji_purple.setVisibility(View.VISIBLE);
                iv_tuji_green.setVisibility(View.GONE);

                break;

            case R.id.layout_zhandi:
                tv_time_count.setText("支援卫士");
                tv_time_rate.setText("支援时长占比");

                prefenceAdapter.setList(surportlist1, surporttime, "green");

                layout_tuji_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_fanshou_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_gangtie_bg.setBackgroundResource(R.drawable.bg_hero_unselected);
                layout_zhandi_bg.setBackgroundResource(R.drawable.bg_hero_green);

                iv_tuji_red.setVisibility(View.GONE);
                iv_tuji_blue.setVisibility(View.GONE);
                iv_tuji_purple.setVisibility(View.GONE);
                iv_tuji_green.setVisibility(View.VISIBLE);

                break;

            // Expanding needs addlist2 to hold the fifth attribute onward; with four or fewer
            // entries a toast is shown instead and the flag stays false.
            case R.id.show_layout:
                if (!isshowmore) {
                    if (addlist2.size() > 0) {

                        cannotscrollGridview2.setVisibility(View.VISIBLE);

                        isshowmore = true;
                        show_img.setBackgroundResource(R.drawable.arrow_up);
                        show_tv.setText("收起");
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    cannotscrollGridview2.setVisibility(View.GONE);

                    show_tv.setText("展开");
                    show_img.setBackgroundResource(R.drawable.arrow_down);
                    isshowmore = false;
                }
                break;
            // Expanding replaces the top-five list with the full herodatas list; with no heroes a
            // toast is shown and nothing else changes.
            case R.id.show_tongji_layout:
                if (!isshowmore_tongji) {
                    if (herodatas.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        listview0.setVisibility(View.GONE);

                        isshowmore_tongji = true;
                        show_tongji_img.setBackgroundResource(R.drawable.arrow_up);
                        show_tongji_tv.setText("收起");
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    listview.setVisibility(View.GONE);
                    listview0.setVisibility(View.VISIBLE);
                    show_tongji_tv.setText("展开");
                    show_tongji_img.setBackgroundResource(R.drawable.arrow_down);
                    isshowmore_tongji = false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the up arrow, sets the label color, then sets all four sort flags to false.
     */
    private void Selectpaiming(ImageView imgchange, TextView tvchange, Boolean background) {
        imgchange.setVisibility(View.VISIBLE);
        imgchange.setImageResource(R.drawable.recordup);
        tvchange.setTextColor(getActivity().getResources().getColor(R.color.t_3));
        ischangci = false;
        iswinchangci = false;
        iswinrate = false;
        ismingzhongrate = false;
    }

    /**
     * Counterpart of Selectpaiming with the down arrow; it leaves the sort flags as they are.
     */
    private void opSelectpaiming(ImageView imgchange, TextView tvchange, Boolean background) {
        imgchange.setVisibility(View.VISIBLE);
        imgchange.setImageResource(R.drawable.recorddown);
        tvchange.setTextColor(getActivity().getResources().getColor(R.color.t_3));
    }

    // 按场次排名
    private void sortcount(int type) {
        // type 1 sorts herodatas by games played, lowest first; any other type sorts highest
        // first. Both use the pairwise exchange sort. Counts 5, 2, 9 with type 1: i=0 with j=1
        // swaps to give 2, 5, 9, and no later pair swaps. Counts must be numeric strings here,
        // since Integer.valueOf parses them directly.
        if (type == 1) {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    int playtime = Integer.valueOf(neheroplaytime.getAllCount());
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    int playtime2 = Integer.valueOf(neheroplaytime2.getAllCount());
                    if (playtime > playtime2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        } else {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    int playtime = Integer.valueOf(neheroplaytime.getAllCount());
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    int playtime2 = Integer.valueOf(neheroplaytime2.getAllCount());
                    if (playtime < playtime2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        }
    }

    // 按KDA排名
    private void sortwinchangci(int type) {
        // Same pattern keyed on KDA parsed as a float; an empty or null KDA counts as 0, since
        // TextUtils.isEmpty covers both. KDA 2.5, empty, 1.2 with type 1: i=0 swaps with the 0 to
        // give 0, 2.5, 1.2, then i=1 swaps to give 0, 1.2, 2.5.
        if (type == 1) {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    float winnum = 0;
                    if (!TextUtils.isEmpty(neheroplaytime.getKda())) {
                        winnum = Float.valueOf(neheroplaytime.getKda());
                    }
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    float winnum2 = 0;
                    if (!TextUtils.isEmpty(neheroplaytime2.getKda())) {
                        winnum2 = Float.valueOf(neheroplaytime2.getKda());
                    }
                    if (winnum > winnum2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        } else {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    float winnum = 0;
                    if (!TextUtils.isEmpty(neheroplaytime.getKda())) {
                        winnum = Float.valueOf(neheroplaytime.getKda());
                    }
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    float winnum2 = 0;
                    if (!TextUtils.isEmpty(neheroplaytime2.getKda())) {
                        winnum2 = Float.valueOf(neheroplaytime2.getKda());
                    }
                    if (winnum < winnum2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        }
    }

    // 按胜率排名
    private void sortwinrate(int type) {
        // Keyed on win rate: the percent sign is removed and the rest is parsed as a float, so
        // "55.5%" compares as 55.5. type 1 gives lowest first and other types highest first. The
        // rate must be non-null and numeric once the sign is removed.
        if (type == 1) {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    String winratestr = neheroplaytime.getWinRate().replace("%", "");
                    winratestr.trim();
                    float winrate = Float.valueOf(winratestr);
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    String winratestr2 = neheroplaytime2.getWinRate().replace("%", "");
                    winratestr2.trim();
                    float winrate2 = Float.valueOf(winratestr2);
                    if (winrate > winrate2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        } else {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    String winratestr = neheroplaytime.getWinRate().replace("%", "");
                    winratestr.trim();
                    float winrate = Float.valueOf(winratestr);
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    String winratestr2 = neheroplaytime2.getWinRate().replace("%", "");
                    winratestr2.trim();
                    float winrate2 = Float.valueOf(winratestr2);
                    if (winrate < winrate2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        }
    }

    private void sortmingzhongrate(int type) {
        // Same as sortwinrate for hit rate, but parsed with Integer.valueOf, so "40%" compares as
        // 40 and the value must be a whole number once the percent sign is removed.
        if (type == 1) {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    String winratestr = neheroplaytime.getHitRate().replace("%", "");
                    winratestr.trim();
                    int winrate = Integer.valueOf(winratestr);
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    String winratestr2 = neheroplaytime2.getHitRate().replace("%", "");
                    winratestr2.trim();
                    int winrate2 = Integer.valueOf(winratestr2);
                    if (winrate > winrate2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        } else {
            for (int i = 0; i < herodatas.size() - 1; i++) {
                for (int j = i + 1; j < herodatas.size(); j++) {
                    GetRankChinaBeanlist.Herodata neheroplaytime = herodatas.get(i);
                    String winratestr = neheroplaytime.getHitRate().replace("%", "");
                    winratestr.trim();
                    int winrate = Integer.valueOf(winratestr);
                    GetRankChinaBeanlist.Herodata neheroplaytime2 = herodatas.get(j);
                    String winratestr2 = neheroplaytime2.getHitRate().replace("%", "");
                    winratestr2.trim();
                    int winrate2 = Integer.valueOf(winratestr2);
                    if (winrate < winrate2) {
                        herodatas.set(i, neheroplaytime2);
                        herodatas.set(j, neheroplaytime);
                    }
                }
            }
        }
    }

    /**
     * Empty-role state: hides the preference list and its warning and shows the no-data text.
     */
    private void zero() {
        list_preference.setVisibility(View.GONE);
        no_data_tv.setVisibility(View.VISIBLE);
        data_warn_tv.setVisibility(View.GONE);
    }

    /**
     * Inverse of zero: shows the preference list and the warning and hides the no-data text.
     */
    private void one() {
        list_preference.setVisibility(View.VISIBLE);
        no_data_tv.setVisibility(View.GONE);
        data_warn_tv.setVisibility(View.VISIBLE);
    }


    /**
     * Handles the preference adapter callback. type picks the role. Index 0 shows the empty state
     * with a placeholder avatar and 0h; a positive index shows the list and loads the first avatar
     * of that role's list. Hours use integer division of the summed seconds, so 9000 gives 2h and
     * 3599 gives 0h. A negative index changes only the labels, and an unknown type matches no
     * case.
     */
    private void setPrefernceContent(int index, String type) {

        switch (type) {
            case "red":
                if (index == 0) {
                    zero();
                    iv_tuji.setBackgroundResource(R.drawable.hero_tongji_placeholder);
                    tv_tuji_alltime.setText("0h");
                } else if (index > 0) {
                    one();

                    // A positive index leads to reading tujilist1.get(0), so the list must hold at
                    // least one record at that point.
                    if (tujilist1.get(0) != null) {
                        if (tujilist1.get(0).getToleftimg() != null) {
                            ImageLoader.getInstance().displayImage(tujilist1.get(0).getToleftimg(), iv_tuji,
                                    GlobalDefine.roleImageOption);
                        }
                    }
                    tv_tuji_alltime.setText(tujitime / 3600 + "h");
                }

                tv_time_count.setText("突击时长");
                tv_time_rate.setText("突击时长占比");
                break;


            case "blue":
                if (index == 0) {
                    zero();
                    iv_fanyu.setBackgroundResource(R.drawable.hero_tongji_placeholder);
                    tv_fanshou_alltime.setText("0h");
                } else if (index > 0) {
                    one();

                    // As in the red case, a positive index requires defencelist1 to have a first
                    // record.
                    if (defencelist1.get(0) != null) {
                        if (defencelist1.get(0).getToleftimg() != null) {
                            ImageLoader.getInstance().displayImage(defencelist1.get(0).getToleftimg(), iv_fanyu,
                                    GlobalDefine.roleImageOption);
                        }
                    }
                    tv_fanshou_alltime.setText(defencetime / 3600 + "h");
                }

                tv_time_count.setText("防御卫士");
                tv_time_rate.setText("防御时长占比");
                break;


            case "purple":
                if (index == 0) {
                    zero();
                    iv_gangtie.setBackgroundResource(R.drawable.hero_tongji_placeholder);
                    tv_gangtie_alltime.setText("0h");
                } else if (index > 0) {
                    one();

                    // Same requirement for tanklist1.
                    if (tanklist1.get(0) != null) {
                        if (tanklist1.get(0).getToleftimg() != null) {
                            ImageLoader.getInstance().displayImage(tanklist1.get(0).getToleftimg(), iv_gangtie,
                                    GlobalDefine.roleImageOption);
                        }
                    }
                    tv_gangtie_alltime.setText(tanktime / 3600 + "h");
                }

                tv_time_count.setText("重装卫士");
                tv_time_rate.setText("重装时长占比");
                break;


            case "green":
                if (index == 0) {
                    zero();
                    iv_zhandi.setBackgroundResource(R.drawable.hero_tongji_placeholder);
                    tv_zhandi_alltime.setText("0h");
                } else if (index > 0) {
                    one();

                    // Same requirement for surportlist1.
                    if (surportlist1.get(0) != null) {
                        if (surportlist1.get(0).getToleftimg() != null) {
                            ImageLoader.getInstance().displayImage(surportlist1.get(0).getToleftimg(), iv_zhandi,
                                    GlobalDefine.roleImageOption);
                        }
                    }
                    tv_zhandi_alltime.setText(surporttime / 3600 + "h");
                }

                tv_time_count.setText("支援时长");
                tv_time_rate.setText("支援时长占比");
                break;
        }

    }


}
