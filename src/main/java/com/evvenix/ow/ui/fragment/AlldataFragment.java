/*
 * Builds a player's statistics screen from the fragment arguments: a hero list the user can
 * re-sort, two attribute grids, pie charts for medals and achievements, and a top-three summary
 * for each hero role. onCreate runs initData, which copies the arguments into fields, attaches
 * icons and names from GameParser, groups the heroes by the herotype codes "1" to "4" and sorts
 * each group by play time. onCreateView then runs initView, which binds the views, draws the
 * charts and role blocks from that state and fires one click on the match-count header. The sort
 * headers, the list adapter and the item click all share the herodatas list, which each sort
 * method reorders in place before the adapter is notified.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.FontBuild;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.activity.RecordHeroinfoActivity;
import com.evvenix.ow.ui.adapter.CannotScrollListAdapter;
import com.evvenix.ow.ui.adapter.CannotscrollAdapter1;
import com.evvenix.ow.ui.adapter.CannotscrollAdapter2;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ow.ui.view.CannotscrollGridview;
import com.evvenix.ow.ui.view.SectorChartView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that onClick handles the four sort headers and the show-more
 * toggle. Taps on list items go to a separate anonymous listener set in initView.
 */
public class AlldataFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the player's heroes from the "herosort" argument. initData replaces this list,
     * setImage fills in display fields, and the sort methods reorder it in place. listAdapter is
     * built over this same object, so each new order appears once notifyDataSetChanged is called.
     */
    private ArrayList<GetRankBeanlist.Herodata> herodatas = new ArrayList<>();
    /**
     * Holds the first four attribute entries from "shuxinglist" and backs recordGrid. addlist2
     * holds every entry from index 4 on and backs recordGrid2, which show_layout expands.
     */
    private ArrayList<GetRankBeanlist.shuxing> addlist = new ArrayList<>();
    private ArrayList<GetRankBeanlist.shuxing> addlist2 = new ArrayList<>();
    /**
     * specifics, summryitm and herocareer are overwritten with the tapped hero's data on each list
     * item tap, just before that data is bundled.
     */
    private ArrayList<GetRankBeanlist.shuxing> specifics = new ArrayList<>();
    private ArrayList<GetRankBeanlist.shuxing> summryitm = new ArrayList<>();
    /**
     * These are per-role subsets of herodatas built by getneedsorthero. They hold the same
     * Herodata objects, so the icon and name set by setImage show here too. Each list is sorted by
     * play time, largest first, before the role blocks read it.
     */
    private List<GetRankBeanlist.Herodata> tujilist1;
    private List<GetRankBeanlist.Herodata> defencelist1;
    private List<GetRankBeanlist.Herodata> tanklist1;
    private List<GetRankBeanlist.Herodata> surportlist1;
    /**
     * Hero info from GameParser.getHeroInfojson. initTypelist splits it by herotype into the four
     * lists below, and those lists are used only to match hero ids.
     */
    private List<HeroInfoListBean.HeroInfoBean> herojsonlist;
    private ArrayList<GetRankBeanlist.shuxing> shuxinglist;
    private List<HeroInfoListBean.HeroInfoBean> tujilist, defencelist,surportlist, tanklist;
    /**
     * Hero info from GameParser.getHeroinfoList, used by setImage as the source of image URLs and
     * nicknames.
     */
    private List<HeroInfoListBean.HeroInfoBean> herolist;
    private LinearLayout changci, winrate,mingzhongrate, winchangci;
    private LinearLayout tankhead, tujihead, defencehead, surporthead;
    private ImageView changciimg, winrateimg, mingzhongrateimg,winchangciimg;
    private TextView changcitv, winratetv, mingzhongratetv,winchangcitv ;
    private CannotScrollListAdapter listAdapter;
    private CannotscrollAdapter1 cannotscrollAdapter1;
    private CannotscrollAdapter2 cannotscrollAdapter2;
    private CannotscrollGridview cannotscrollGridview;
    private CannotscrollGridview cannotscrollGridview2;
    private CannotScrollListview listview;
    private GetRankBeanlist.Medal medal;
    private GetRankBeanlist.Career herocareer;
    private GetRankBeanlist.AchievementBean achievementBean;
    private String playerlevel, playername, imgurl;
    /**
     * There is one flag per sort header. A flag is true after a descending sort on its header, so
     * the next click on that header sorts ascending. Selectpaiming clears all four flags;
     * opSelectpaiming changes none of them.
     */
    private boolean ischangci, iswinrate,ismingzhongrate, iswinchangci;
    private LinearLayout null_tuji, null_defence, null_zhongzhuang, null_surport, tujihero1_layout, tujihero2_layout, tujihero3_layout;
    private LinearLayout defencehero1_layout, denfencehero2_layout, defencehero3_layout, tankhero1_layout, tankhero2_layout, tankhero3_layout;
    private LinearLayout surporthero1_layout, surporthero2_layout, surporthero3_layout;
    private TextView tujihero1_name, tujihero2_name, tujihero3_name, tujihero1_winrate, tujihero2_winrate, tujihero3_winrate;
    private TextView defencehero1_name, denfencehero2_name, defencehero3_name, defencehero1_winrate, defencehero2_winrate, defencehero3_winrate;
    private TextView tankhero1_name, tankhero2_name, tankhero3_name, tankhero1_winrate, tankhero2_winrate, tankhero3_winrate;
    private TextView surporthero1_name, surporthero2_name, surporthero3_name, surporthero1_winrate, surporthero2_winrate, surporthero3_winrate;
    private TextView tujitime_tv,defencetime_tv,tanktime_tv,surporttime_tv;
    private ImageView tuiji_icon, defence_icon, tank_icon, surport_icon;
    private LinearLayout show_layout;
    private ImageView show_img;
    private TextView show_tv;
    /**
     * True while recordGrid2 is expanded.
     */
    private boolean isshowmore;
    /**
     * Total play time per role, in seconds, summed with += by the four setXFavoriteHero methods.
     * initView zeroes these before summing.
     */
    int tujitime,defencetime,tanktime,surporttime;
    /**
     * circle1 shows medal shares and circle2 shows achievement shares. prize and success hold the
     * matching total labels.
     */
    private SectorChartView circle1;
    private SectorChartView circle2;
    private TextView prize;
    private TextView success;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_data_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Fills the type-1 role block from tujilist1, which is already sorted by play time. An empty
     * list shows the null_tuji placeholder and hides the header, icon and all three rows.
     * Otherwise the role icon takes the first hero's avatar and one row is shown per hero, up to
     * three. With more than three heroes only the first three are shown, but the loop at the end
     * sums play time over all of them.
     */
    private void setTujiFavoriteHero() {
        if (tujilist1.size() == 0) {
            tujihead.setVisibility(View.GONE);
            null_tuji.setVisibility(View.VISIBLE);

            tuiji_icon.setVisibility(View.GONE);
            tujihero1_layout.setVisibility(View.GONE);
            tujihero2_layout.setVisibility(View.GONE);
            tujihero3_layout.setVisibility(View.GONE);
        } else if (tujilist1.size() == 1) {
            tujihead.setVisibility(View.VISIBLE);
            null_tuji.setVisibility(View.GONE);

            tuiji_icon.setVisibility(View.VISIBLE);
            tujihero1_layout.setVisibility(View.VISIBLE);
            // Uses the avatar URL that setImage stored. A hero with no matching GameParser entry
            // keeps whatever getToleftimg already held.
            ImageLoader.getInstance().displayImage(tujilist1.get(0).getToleftimg(), tuiji_icon, GlobalDefine.roleImageOption);
            tujihero1_name.setText(tujilist1.get(0).getHeroname());
            tujihero1_winrate.setText(tujilist1.get(0).getWinRate());

            tujihero2_layout.setVisibility(View.GONE);
            tujihero3_layout.setVisibility(View.GONE);
        } else if (tujilist1.size() == 2) {
            tujihead.setVisibility(View.VISIBLE);
            null_tuji.setVisibility(View.GONE);

            tuiji_icon.setVisibility(View.VISIBLE);
            tujihero1_layout.setVisibility(View.VISIBLE);
            tujihero2_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tujilist1.get(0).getToleftimg(), tuiji_icon, GlobalDefine.roleImageOption);
            tujihero1_name.setText(tujilist1.get(0).getHeroname());
            tujihero1_winrate.setText(tujilist1.get(0).getWinRate());

            tujihero2_name.setText(tujilist1.get(1).getHeroname());
            tujihero2_winrate.setText(tujilist1.get(1).getWinRate());

            tujihero3_layout.setVisibility(View.GONE);

        } else {
            tujihead.setVisibility(View.VISIBLE);
            null_tuji.setVisibility(View.GONE);
            tuiji_icon.setVisibility(View.VISIBLE);

            tujihero1_layout.setVisibility(View.VISIBLE);
            tujihero2_layout.setVisibility(View.VISIBLE);
            tujihero3_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tujilist1.get(0).getToleftimg(), tuiji_icon, GlobalDefine.roleImageOption);
            tujihero1_name.setText(tujilist1.get(0).getHeroname());
            tujihero1_winrate.setText(tujilist1.get(0).getWinRate());
            tujihero2_name.setText(tujilist1.get(1).getHeroname());
            tujihero2_winrate.setText(tujilist1.get(1).getWinRate());
            tujihero3_name.setText(tujilist1.get(2).getHeroname());
            tujihero3_winrate.setText(tujilist1.get(2).getWinRate());
        }
        // Adds every hero's play time, including heroes not shown. getPlayTime must be an integer
        // string: for example "3600" and "1800" add up to 5400 seconds, which initView shows as
        // 1h.
        for (int i = 0; i < tujilist1.size(); i++) {
            tujitime = tujitime + Integer.valueOf(tujilist1.get(i).getPlayTime()).intValue();
        }
    }

    /**
     * Applies the same rules as setTujiFavoriteHero to defencelist1: a placeholder when empty, the
     * first hero's avatar as the role icon, up to three rows, and time summed over all entries
     * into defencetime.
     */
    private void setdefenceFavoriteHero() {
        if (defencelist1.size() == 0) {
            null_defence.setVisibility(View.VISIBLE);
            defencehead.setVisibility(View.GONE);

            defence_icon.setVisibility(View.GONE);
            defencehero1_layout.setVisibility(View.GONE);
            denfencehero2_layout.setVisibility(View.GONE);
            defencehero3_layout.setVisibility(View.GONE);
        } else if (defencelist1.size() == 1) {
            null_defence.setVisibility(View.GONE);
            defencehead.setVisibility(View.VISIBLE);

            defence_icon.setVisibility(View.VISIBLE);
            defencehero1_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(defencelist1.get(0).getToleftimg(), defence_icon, GlobalDefine.roleImageOption);
            defencehero1_name.setText(defencelist1.get(0).getHeroname());
            defencehero1_winrate.setText(defencelist1.get(0).getWinRate());


            denfencehero2_layout.setVisibility(View.GONE);
            defencehero3_layout.setVisibility(View.GONE);
        } else if (defencelist1.size() == 2) {
            null_defence.setVisibility(View.GONE);
            defencehead.setVisibility(View.VISIBLE);

            defence_icon.setVisibility(View.VISIBLE);
            defencehero1_layout.setVisibility(View.VISIBLE);

            denfencehero2_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(defencelist1.get(0).getToleftimg(), defence_icon, GlobalDefine.roleImageOption);

            defencehero1_name.setText(defencelist1.get(0).getHeroname());
            defencehero1_winrate.setText(defencelist1.get(0).getWinRate());
            denfencehero2_name.setText(defencelist1.get(1).getHeroname());
            defencehero2_winrate.setText(defencelist1.get(1).getWinRate());

            defencehero3_layout.setVisibility(View.GONE);
        } else {
            null_defence.setVisibility(View.GONE);
            defencehead.setVisibility(View.VISIBLE);

            defence_icon.setVisibility(View.VISIBLE);
            defencehero1_layout.setVisibility(View.VISIBLE);
            denfencehero2_layout.setVisibility(View.VISIBLE);
            defencehero3_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(defencelist1.get(0).getToleftimg(), defence_icon, GlobalDefine.roleImageOption);

            defencehero1_name.setText(defencelist1.get(0).getHeroname());
            defencehero1_winrate.setText(defencelist1.get(0).getWinRate());
            denfencehero2_name.setText(defencelist1.get(1).getHeroname());
            defencehero2_winrate.setText(defencelist1.get(1).getWinRate());
            defencehero3_name.setText(defencelist1.get(2).getHeroname());
            defencehero3_winrate.setText(defencelist1.get(2).getWinRate());
        }
        // Adds to the total rather than assigning it, so calling this again without the reset in
        // initView would count the same heroes twice.
        for (int i = 0; i < defencelist1.size(); i++) {
            defencetime = defencetime + Integer.valueOf(defencelist1.get(i).getPlayTime()).intValue();
        }

    }

    /**
     * Applies the same display rules to tanklist1, using null_zhongzhuang as the empty placeholder
     * and summing into tanktime.
     */
    private void setTankFavoriteHero() {
        if (tanklist1.size() == 0) {
            null_zhongzhuang.setVisibility(View.VISIBLE);
            tankhead.setVisibility(View.GONE);

            tank_icon.setVisibility(View.GONE);
            tankhero1_layout.setVisibility(View.GONE);
            tankhero2_layout.setVisibility(View.GONE);
            tankhero3_layout.setVisibility(View.GONE);
        } else if (tanklist1.size() == 1) {
            null_zhongzhuang.setVisibility(View.GONE);
            tankhead.setVisibility(View.VISIBLE);

            tank_icon.setVisibility(View.VISIBLE);
            tankhero1_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(tanklist1.get(0).getToleftimg(), tank_icon, GlobalDefine.roleImageOption);

            tankhero1_name.setText(tanklist1.get(0).getHeroname());
            tankhero1_winrate.setText(tanklist1.get(0).getWinRate());

            tankhero2_layout.setVisibility(View.GONE);
            tankhero3_layout.setVisibility(View.GONE);
        } else if (tanklist1.size() == 2) {
            null_zhongzhuang.setVisibility(View.GONE);
            tankhead.setVisibility(View.VISIBLE);

            tank_icon.setVisibility(View.VISIBLE);
            tankhero1_layout.setVisibility(View.VISIBLE);
            tankhero2_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(tanklist1.get(0).getToleftimg(), tank_icon, GlobalDefine.roleImageOption);

            tankhero1_name.setText(tanklist1.get(0).getHeroname());
            tankhero1_winrate.setText(tanklist1.get(0).getWinRate());
            tankhero2_name.setText(tanklist1.get(1).getHeroname());
            tankhero2_winrate.setText(tanklist1.get(1).getWinRate());
            tankhero3_layout.setVisibility(View.GONE);
        } else {

            null_zhongzhuang.setVisibility(View.GONE);
            tankhead.setVisibility(View.VISIBLE);

            tank_icon.setVisibility(View.VISIBLE);

            tankhero1_layout.setVisibility(View.VISIBLE);
            tankhero2_layout.setVisibility(View.VISIBLE);
            tankhero3_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(tanklist1.get(0).getToleftimg(), tank_icon, GlobalDefine.roleImageOption);

            tankhero1_name.setText(tanklist1.get(0).getHeroname());
            tankhero1_winrate.setText(tanklist1.get(0).getWinRate());
            tankhero2_name.setText(tanklist1.get(1).getHeroname());
            tankhero2_winrate.setText(tanklist1.get(1).getWinRate());
            tankhero3_name.setText(tanklist1.get(2).getHeroname());
            tankhero3_winrate.setText(tanklist1.get(2).getWinRate());
        }
        for (int i = 0; i < tanklist1.size(); i++) {
            tanktime = tanktime + Integer.valueOf(tanklist1.get(i).getPlayTime()).intValue();
        }
    }

    /**
     * Applies the same display rules to surportlist1, using null_surport as the empty placeholder
     * and summing into surporttime.
     */
    private void setSurportFavoriteHero() {
        if (surportlist1.size() == 0) {
            null_surport.setVisibility(View.VISIBLE);
            surporthead.setVisibility(View.GONE);

            surport_icon.setVisibility(View.GONE);
            surporthero1_layout.setVisibility(View.GONE);
            surporthero2_layout.setVisibility(View.GONE);
            surporthero3_layout.setVisibility(View.GONE);
        } else if (surportlist1.size() == 1) {
            null_surport.setVisibility(View.GONE);
            surporthead.setVisibility(View.VISIBLE);

            surport_icon.setVisibility(View.VISIBLE);
            surporthero1_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(surportlist1.get(0).getToleftimg(), surport_icon, GlobalDefine.roleImageOption);

            surporthero1_name.setText(surportlist1.get(0).getHeroname());
            surporthero1_winrate.setText(surportlist1.get(0).getWinRate());

            surporthero2_layout.setVisibility(View.GONE);
            surporthero3_layout.setVisibility(View.GONE);
        } else if (surportlist1.size() == 2) {
            null_surport.setVisibility(View.GONE);
            surporthead.setVisibility(View.VISIBLE);

            surport_icon.setVisibility(View.VISIBLE);
            surporthero1_layout.setVisibility(View.VISIBLE);
            surporthero2_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(surportlist1.get(0).getToleftimg(), surport_icon, GlobalDefine.roleImageOption);

            surporthero1_name.setText(surportlist1.get(0).getHeroname());
            surporthero1_winrate.setText(surportlist1.get(0).getWinRate());
            surporthero2_name.setText(surportlist1.get(1).getHeroname());
            surporthero2_winrate.setText(surportlist1.get(1).getWinRate());

            surporthero3_layout.setVisibility(View.GONE);
        } else {
            null_surport.setVisibility(View.GONE);
            surporthead.setVisibility(View.VISIBLE);

            surport_icon.setVisibility(View.VISIBLE);
            surporthero1_layout.setVisibility(View.VISIBLE);
            surporthero2_layout.setVisibility(View.VISIBLE);
            surporthero3_layout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(surportlist1.get(0).getToleftimg(), surport_icon, GlobalDefine.roleImageOption);

            surporthero1_name.setText(surportlist1.get(0).getHeroname());
            surporthero1_winrate.setText(surportlist1.get(0).getWinRate());
            surporthero2_name.setText(surportlist1.get(1).getHeroname());
            surporthero2_winrate.setText(surportlist1.get(1).getWinRate());
            surporthero3_name.setText(surportlist1.get(2).getHeroname());
            surporthero3_winrate.setText(surportlist1.get(2).getWinRate());
        }
        for (int i = 0; i < surportlist1.size(); i++) {
            surporttime = surporttime + Integer.valueOf(surportlist1.get(i).getPlayTime()).intValue();
        }
    }

    /**
     * Groups herodatas into the four role lists by matching each hero's id against the ids in each
     * herotype group from initTypelist. The outer loop walks herodatas, so each role list keeps
     * that order until it is sorted. A hero whose id is in no group lands in no list, and an id
     * listed twice in one group adds that hero twice. The role lists are appended to, not cleared,
     * so this relies on initData creating them empty just before.
     */
    private void getneedsorthero() {
        for (int i = 0; i < herodatas.size(); i++) {
            for (int j = 0; j < tujilist.size(); j++) {
                if (herodatas.get(i).getId().equals(tujilist.get(j).getId())) {
                    tujilist1.add(herodatas.get(i));
                }
            }
            for (int j = 0; j < tanklist.size(); j++) {
                if (herodatas.get(i).getId().equals(tanklist.get(j).getId())) {
                    tanklist1.add(herodatas.get(i));
                }
            }
            for (int j = 0; j < defencelist.size(); j++) {
                if (herodatas.get(i).getId().equals(defencelist.get(j).getId())) {
                    defencelist1.add(herodatas.get(i));
                }
            }
            for (int j = 0; j < surportlist.size(); j++) {
                if (herodatas.get(i).getId().equals(surportlist.get(j).getId())) {
                    surportlist1.add(herodatas.get(i));
                }
            }
        }
    }
    /**
     * Sorts by play time, largest first, using an exchange sort. For each slot i it compares every
     * later slot and swaps whenever the later value is larger, so slot i ends up holding the
     * largest of the rest. Entries are read again on each inner step because a swap changes what
     * sits at i. Example with times 100, 300, 200: i=0 swaps 100 and 300, giving 300, 100, 200;
     * i=1 swaps 100 and 200, giving 300, 200, 100.
     */
    private void sorttujilist(){
        // For an empty or one-element list, size()-1 is at most 0, so the loop body never runs.
        for (int i = 0; i < tujilist1.size() - 1; i++) {
            for (int j = i + 1; j < tujilist1.size(); j++) {
                GetRankBeanlist.Herodata herodata = tujilist1.get(i);
                int x = Integer.valueOf(herodata.getPlayTime());
                GetRankBeanlist.Herodata herodata2 = tujilist1.get(j);
                int y = Integer.valueOf(herodata2.getPlayTime());
                if (x < y) {
                    tujilist1.set(j, herodata);
                    tujilist1.set(i, herodata2);
                }
            }
        }
    }
    /**
     * Uses the same largest-first exchange sort on play time as sorttujilist, applied to
     * defencelist1. The resulting order decides which three heroes and which icon
     * setdefenceFavoriteHero shows.
     */
    private void sortdefencelist(){
        for (int i = 0; i < defencelist1.size() - 1; i++) {
            for (int j = i + 1; j < defencelist1.size(); j++) {
                GetRankBeanlist.Herodata herodata = defencelist1.get(i);
                int x = Integer.valueOf(herodata.getPlayTime());
                GetRankBeanlist.Herodata herodata2 = defencelist1.get(j);
                int y = Integer.valueOf(herodata2.getPlayTime());
                if (x < y) {
                    defencelist1.set(j, herodata);
                    defencelist1.set(i, herodata2);
                }
            }
        }
    }
    /**
     * Uses the same largest-first exchange sort on play time, applied to tanklist1, whose first
     * entry supplies the tank role icon.
     */
    private void sorttanklist(){
        for (int i = 0; i < tanklist1.size() - 1; i++) {
            for (int j = i + 1; j < tanklist1.size(); j++) {
                GetRankBeanlist.Herodata herodata = tanklist1.get(i);
                int x = Integer.valueOf(herodata.getPlayTime());
                GetRankBeanlist.Herodata herodata2 = tanklist1.get(j);
                int y = Integer.valueOf(herodata2.getPlayTime());
                if (x < y) {
                    tanklist1.set(j, herodata);
                    tanklist1.set(i, herodata2);
                }
            }
        }
    }
    /**
     * Uses the same largest-first exchange sort on play time, applied to surportlist1, whose first
     * entry supplies the support role icon.
     */
    private void sortsurportlist(){
        for (int i = 0; i < surportlist1.size() - 1; i++) {
            for (int j = i + 1; j < surportlist1.size(); j++) {
                GetRankBeanlist.Herodata herodata = surportlist1.get(i);
                int x = Integer.valueOf(herodata.getPlayTime());
                GetRankBeanlist.Herodata herodata2 = surportlist1.get(j);
                int y = Integer.valueOf(herodata2.getPlayTime());
                if (x < y) {
                    surportlist1.set(j, herodata);
                    surportlist1.set(i, herodata2);
                }
            }
        }
    }

    /**
     * Splits herojsonlist by herotype code: "1" goes to tujilist, "2" to defencelist, "3" to
     * tanklist and "4" to surportlist. Any other code falls into no list. The literal sits on the
     * left of equals, so a null herotype compares false instead of throwing.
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
     * Copies the big image URL, avatar URL and nickname from each matching GameParser hero into
     * herodatas, matching by id. A hero with no match keeps its previous values. Every pair is
     * compared, so the work is the product of both list sizes. If herolist repeats an id, the
     * later entry overwrites the earlier one.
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
     * Binds and fills the view in a fixed order. The grids get adapters over addlist and addlist2,
     * then the charts are drawn. The role views are bound before the setXFavoriteHero calls that
     * write to them, and forpaiming binds the headers before changci.performClick uses them. On a
     * fresh instance that click runs onClick as a match-count tap, so the list first appears
     * largest first with the down arrow. On a recreated view the flags keep their old values, so
     * the same click can give ascending order instead.
     */
    private void initView(View view) {
        show_layout = view.findViewById(R.id.show_layout);
        tujihead = view.findViewById(R.id.tuiji_head);
        tankhead = view.findViewById(R.id.tank_head);
        surporthead = view.findViewById(R.id.surport_head);
        defencehead = view.findViewById(R.id.defence_head);
        null_tuji = view.findViewById(R.id.null_tuji);
        null_defence = view.findViewById(R.id.null_defence);
        null_zhongzhuang = view.findViewById(R.id.null_zhongzhuang);
        null_surport = view.findViewById(R.id.null_surport);
        cannotscrollGridview = view.findViewById(R.id.recordGrid);
        cannotscrollGridview2 = view.findViewById(R.id.recordGrid2);
        cannotscrollAdapter1 = new CannotscrollAdapter1(getActivity(), addlist);
        cannotscrollAdapter2 = new CannotscrollAdapter2(getActivity(), addlist2);
        cannotscrollGridview.setAdapter(cannotscrollAdapter1);
        cannotscrollGridview2.setAdapter(cannotscrollAdapter2);
        // The overflow grid starts collapsed. A tap on show_layout expands it only when addlist2
        // has entries.
        cannotscrollGridview2.setVisibility(View.GONE);

        tujitime_tv=view.findViewById(R.id.tuiji_allhour);
        defencetime_tv=view.findViewById(R.id.defence_alltime);
        tanktime_tv=view.findViewById(R.id.tank_allhours);
        surporttime_tv=view.findViewById(R.id.surport_alltime);

        circle1 = view.findViewById(R.id.circle1);
        circle2 = view.findViewById(R.id.circle2);
        success = view.findViewById(R.id.success);
        prize = view.findViewById(R.id.prize);
        // Both charts read fields that initData set. Each method catches its own exceptions, so a
        // missing or bad value leaves only that chart unfilled.
        initcircle1();
        initcircle2();

        tujiview(view);
        defenceView(view);
        tankView(view);
        surportView(view);

        forpaiming(view);

        listview = view.findViewById(R.id.data_cannotscroll_listview);
        // The adapter is built over the same herodatas object that the sort methods reorder in
        // place, and onClick calls notifyDataSetChanged after each sort.
        listAdapter = new CannotScrollListAdapter(getActivity(), herodatas);
        listview.setAdapter(listAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                herocareer = herodatas.get(position).getCareer();
                summryitm = herodatas.get(position).getSummary();
                specifics = new ArrayList<>();
                if (herodatas.get(position).getCareer() != null) {
                    specifics = herodatas.get(position).getCareer().getSpecial();
                }
                bundle.putSerializable("summary", herodatas.get(position).getSummary());
                bundle.putSerializable("career", herodatas.get(position).getCareer());
                bundle.putSerializable("heroid", herodatas.get(position).getId());
                // If the tapped hero has no career, specifics is an empty list.
                bundle.putSerializable("specific", specifics);
                bundle.putSerializable("medal", herodatas.get(position).getMedal());
                bundle.putSerializable("herocareer", herocareer);
                bundle.putString("imgurl", imgurl);
                bundle.putString("playername", playername);
                bundle.putString("playerlevel", playerlevel);
                ActivityUtils.next(getActivity(), RecordHeroinfoActivity.class, bundle);

            }
        });

        show_tv=view.findViewById(R.id.show_tv);
        show_layout.setOnClickListener(this);
        show_img=view.findViewById(R.id.show_img);

        // Zeroed before the four calls below because each call adds into these fields. When the
        // view is recreated for the same instance, the old totals would otherwise carry over.
        tujitime = defencetime = tanktime = surporttime = 0;
        setTujiFavoriteHero();
        setdefenceFavoriteHero();
        setTankFavoriteHero();
        setSurportFavoriteHero();
        // play time is in seconds, shown in whole hours
        tujitime_tv.setText(tujitime/3600+"h");
        defencetime_tv.setText(defencetime/3600+"h");
        tanktime_tv.setText(tanktime/3600+"h");
        surporttime_tv.setText(surporttime/3600+"h");

        changci.performClick();
    }

    /**
     * Draws the medal chart as three slices sized by integer percentages of the total. Gold and
     * bronze are floored, and silver takes the remainder, so all rounding loss lands on silver.
     * Example: all 20, gold 3, bronze 5 gives gold 15, bronze 25 and a silver slice of 60; all 3,
     * gold 1, bronze 1 gives 33, 33 and 34. The silver slice size never uses getSilverNum, which
     * only supplies its label. Any exception, such as a null medal, a non-numeric count or a zero
     * total, is caught and ignored.
     */
    private void initcircle1() {
        try {
            int bronze = Integer.valueOf(medal.getBronzeNum());
            int all = Integer.valueOf(medal.getAllNum());
            int gold = Integer.valueOf(medal.getGoldNum());
            FontBuild fontBuild = FontBuild.build("奖章数" + "\n" + all).
                    setFontColor(getResources().getColor(R.color.t_7), all + "");
            // The total label is set before the divisions. With a zero total the text still
            // appears, while the division throws and the chart stays unset.
            prize.setText(fontBuild.create());
            // Multiplying before dividing keeps small shares from flooring to zero: 3*100/20 gives
            // 15, whereas 3/20*100 would give 0.
            int bron = bronze * 100 / all;
            int gol = gold * 100 / all;
            SectorChartView.Entry m1 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_goldprize), gol, medal.getGoldNum());
            SectorChartView.Entry m2 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_silverprize), 100 - bron - gol, medal.getSilverNum());
            SectorChartView.Entry m3 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_redprize), bron, medal.getBronzeNum());
            ArrayList<SectorChartView.Entry> datas1 = new ArrayList<>();
            datas1.add(m1);
            datas1.add(m2);
            datas1.add(m3);
            circle1.setData(datas1);
        } catch (Exception e) {
        }

    }

    /**
     * Draws the achievement chart from the sizes of six achievementBean lists: general, offense,
     * defense, tank, support and maps. The first five slices are floored integer percentages of
     * the total, and the maps slice takes the remainder, so it absorbs all rounding loss. Example:
     * sizes 10, 5, 5, 3, 2 and 5 give a total of 30 and slices 33, 16, 16, 10, 6 and 19, where
     * maps alone would be 16.
     */
    private void initcircle2() {
        try {
            List<?> zonghe = new ArrayList<>();
            zonghe = achievementBean.getGeneral();
            List<?> tuji = new ArrayList<>();
            tuji = achievementBean.getOffense();
            List<?> dif = new ArrayList<>();
            dif = achievementBean.getDefense();
            List<?> zz = new ArrayList<>();
            zz = achievementBean.getTank();
            List<?> zy = new ArrayList<>();
            zy = achievementBean.getSupport();
            List<?> ditu = new ArrayList<>();
            ditu = achievementBean.getMaps();
            int zong1 = zonghe.size();
            int tuji1 = tuji.size();
            int dif1 = dif.size();
            int zz1 = zz.size();
            int zy1 = zy.size();
            int ditu1 = ditu.size();
            int all = zong1 + tuji1 + dif1 + zz1 + zy1 + ditu1;
            FontBuild fontBuild = FontBuild.build("成就数" + "\n" + all).
                    setFontColor(getResources().getColor(R.color.t_5), all + "");
            success.setText(fontBuild.create());

            // A null list, or a zero total here, throws inside the try. With a zero total the
            // success label is already set, but the chart is not.
            int zonghe2 = zong1 * 100 / all;
            int tuji2 = tuji1 * 100 / all;
            int dif2 = dif1 * 100 / all;
            int zz2 = zz1 * 100 / all;
            int zy2 = zy1 * 100 / all;

            SectorChartView.Entry m1 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_zonghe), zonghe2, zonghe.size() + "");
            SectorChartView.Entry m2 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_tuji), tuji2, tuji.size() + "");
            SectorChartView.Entry m3 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_defence), dif2, dif.size() + "");
            SectorChartView.Entry m4 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_zhongzhuang), zz2, zz.size() + "");
            SectorChartView.Entry m5 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_zhiyuan), zy2, zy.size() + "");
            SectorChartView.Entry m6 = new SectorChartView.Entry(getActivity().getResources().getColor(R.color.color_ditu), 100 - zonghe2 - tuji2 - dif2 - zz2 - zy2, ditu.size() + "");
            ArrayList<SectorChartView.Entry> datas = new ArrayList<>();
            datas.add(m1);
            datas.add(m2);
            datas.add(m3);
            datas.add(m4);
            datas.add(m5);
            datas.add(m6);
            circle2.setData(datas);
        } catch (Exception e) {

        }

    }

    /**
     * Binds the type-1 role block's icon and three rows. This must run before setTujiFavoriteHero,
     * which writes to these fields.
     */
    private void tujiview(View view) {
        tuiji_icon = view.findViewById(R.id.tuji_icon);
        tujihero1_layout = view.findViewById(R.id.tujihero1_layout);

        tujihero1_name = view.findViewById(R.id.tujihero1_name);
        tujihero1_winrate = view.findViewById(R.id.tujihero1_winrate);

        tujihero2_layout = view.findViewById(R.id.tujihero2_layout);
        tujihero2_name = view.findViewById(R.id.tujihero2_name);
        tujihero2_winrate = view.findViewById(R.id.tujihero2_winrate);

        tujihero3_layout = view.findViewById(R.id.tujihero3_layout);
        tujihero3_name = view.findViewById(R.id.tujihero3_name);
        tujihero3_winrate = view.findViewById(R.id.tujihero3_winrate);
    }

    /**
     * Binds the defence block's icon, row layouts, names and win-rate views for
     * setdefenceFavoriteHero.
     */
    private void defenceView(View view) {
        defence_icon = view.findViewById(R.id.defence_icon);

        defencehero1_layout = view.findViewById(R.id.defencehero1_layout);
        denfencehero2_layout = view.findViewById(R.id.denfencehero2_layout);
        defencehero3_layout = view.findViewById(R.id.defencehero3_layout);

        defencehero1_name = view.findViewById(R.id.defencehero1_name);
        denfencehero2_name = view.findViewById(R.id.denfencehero2_name);
        defencehero3_name = view.findViewById(R.id.defencehero3_name);

        defencehero1_winrate = view.findViewById(R.id.defencehero1_winrate);
        defencehero2_winrate = view.findViewById(R.id.defencehero2_winrate);
        defencehero3_winrate = view.findViewById(R.id.defencehero3_winrate);
    }

    /**
     * Binds the tank block's rows and icon for setTankFavoriteHero.
     */
    private void tankView(View view) {
        tankhero1_layout = view.findViewById(R.id.tankhero1_layout);
        tankhero2_layout = view.findViewById(R.id.tankhero2_layout);
        tankhero3_layout = view.findViewById(R.id.tankhero3_layout);

        tankhero1_name = view.findViewById(R.id.tankhero1_name);
        tankhero2_name = view.findViewById(R.id.tankhero2_name);
        tankhero3_name = view.findViewById(R.id.tankhero3_name);

        tankhero1_winrate = view.findViewById(R.id.tankhero1_winrate);
        tankhero2_winrate = view.findViewById(R.id.tankhero2_winrate);
        tankhero3_winrate = view.findViewById(R.id.tankhero3_winrate);

        tank_icon = view.findViewById(R.id.tank_icon);
    }

    /**
     * Binds the support block's rows and icon for setSurportFavoriteHero.
     */
    private void surportView(View view) {
        surporthero1_layout = view.findViewById(R.id.surporthero1_layout);
        surporthero2_layout = view.findViewById(R.id.surporthero2_layout);
        surporthero3_layout = view.findViewById(R.id.surporthero3_layout);

        surporthero1_name = view.findViewById(R.id.surporthero1_name);
        surporthero2_name = view.findViewById(R.id.surporthero2_name);
        surporthero3_name = view.findViewById(R.id.surporthero3_name);

        surporthero1_winrate = view.findViewById(R.id.surporthero1_winrate);
        surporthero2_winrate = view.findViewById(R.id.surporthero2_winrate);
        surporthero3_winrate = view.findViewById(R.id.surporthero3_winrate);

        surport_icon = view.findViewById(R.id.surport_icon);
    }

    /**
     * Binds the four sort headers with their arrow icons and labels, and registers this fragment
     * as their click listener. changci must be bound here before initView calls
     * changci.performClick.
     */
    private void forpaiming(View view) {
        changci = view.findViewById(R.id.changci);
        winrate = view.findViewById(R.id.win_rate);
        mingzhongrate= view.findViewById(R.id.mingzhong_rate);
        winchangci = view.findViewById(R.id.win_changci);
        changci.setOnClickListener(this);
        winrate.setOnClickListener(this);
        mingzhongrate.setOnClickListener(this);
        winchangci.setOnClickListener(this);
        changciimg = view.findViewById(R.id.changci_img);
        winrateimg = view.findViewById(R.id.winrate_img);
        winchangciimg = view.findViewById(R.id.winchangci_img);
        mingzhongrateimg=view.findViewById(R.id.mingzhongrate_img);
        changcitv = view.findViewById(R.id.changci_tv);
        winratetv = view.findViewById(R.id.winrate_tv);
        winchangcitv = view.findViewById(R.id.winchangci_tv);
        mingzhongratetv=view.findViewById(R.id.mingzhongrate_tv);
    }

    /**
     * Each sort header toggles between descending and ascending. When its flag is false, it shows
     * the down arrow, sets the flag and sorts with mode 2, largest first. Otherwise Selectpaiming
     * shows the up arrow and clears every flag, and mode 1 sorts smallest first. Because
     * opSelectpaiming leaves the other flags set, a header last sorted descending still sorts
     * ascending on its next click, even after another header was used. Each branch then notifies
     * listAdapter, since the sorts reorder herodatas in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changci:
                if (!ischangci) {
                    opSelectpaiming(changciimg, changcitv, ischangci);
                    ischangci = true;
                    sortcount(2);
                } else {
                    Selectpaiming(changciimg, changcitv, ischangci);
                    ischangci = false;
                    sortcount(1);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.mingzhong_rate:
                if (!ismingzhongrate) {
                    opSelectpaiming(mingzhongrateimg, mingzhongratetv, ismingzhongrate);
                    ismingzhongrate = true;
                    sortmingzhongrate(2);
                } else {
                    Selectpaiming(mingzhongrateimg, mingzhongratetv, ismingzhongrate);
                    ismingzhongrate = false;
                    sortmingzhongrate(1);
                }
                listAdapter.notifyDataSetChanged();
                break;

            // Toggles recordGrid2, which shows the attributes from index 4 on. It expands only
            // when addlist2 has entries; otherwise a toast is shown and isshowmore stays false.
            case R.id.show_layout:
                if(!isshowmore){
                    if(addlist2.size()>0){
                        isshowmore=true;
                        cannotscrollGridview2.setVisibility(View.VISIBLE);
                        show_img.setBackgroundResource(R.drawable.blue_up_icon);
                        show_tv.setText("收起");
                    }else{
                        Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    isshowmore=false;
                    cannotscrollGridview2.setVisibility(View.GONE);
                    show_img.setBackgroundResource(R.drawable.blue_down_icon);
                    show_tv.setText("更多");
                }
                break;
            case R.id.win_changci:

                if (!iswinchangci) {
                    opSelectpaiming(winchangciimg, winchangcitv, iswinchangci);
                    iswinchangci = true;
                    sortwinchangci(2);
                } else {
                    Selectpaiming(winchangciimg, winchangcitv, iswinchangci);
                    iswinchangci = false;
                    sortwinchangci(1);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.win_rate:
                if (!iswinrate) {
                    opSelectpaiming(winrateimg, winratetv, iswinrate);
                    iswinrate = true;
                    sortwinrate(2);
                } else {
                    Selectpaiming(winrateimg, winratetv, iswinrate);
                    iswinrate = false;
                    sortwinrate(1);
                }
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Styles the headers for ascending order. It resets all four labels to t_1 and hides all four
     * arrows, then gives the chosen header the up arrow and the t_3 color. It also clears all four
     * sort flags, so the next click on any header sorts descending.
     */
    private void Selectpaiming(ImageView view, TextView textView, Boolean ischange) {
        changcitv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        winchangcitv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        mingzhongratetv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        winratetv.setTextColor(getActivity().getResources().getColor(R.color.t_1));

        changciimg.setVisibility(View.GONE);
        winrateimg.setVisibility(View.GONE);
        mingzhongrateimg.setVisibility(View.GONE);
        winchangciimg.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.drawable.recordup);
        textView.setTextColor(getActivity().getResources().getColor(R.color.t_3));
        ischangci = false;
        iswinchangci = false;
        iswinrate = false;
        ismingzhongrate=false;
    }

    /**
     * Styles the headers for descending order, like Selectpaiming but with the down arrow. It
     * leaves every sort flag unchanged, so onClick sets the chosen flag itself afterwards.
     */
    private void opSelectpaiming(ImageView view, TextView textView, Boolean ischange) {
        changcitv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        winchangcitv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        mingzhongratetv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        winratetv.setTextColor(getActivity().getResources().getColor(R.color.t_1));

        changciimg.setVisibility(View.GONE);
        winrateimg.setVisibility(View.GONE);
        mingzhongrateimg.setVisibility(View.GONE);
        winchangciimg.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.drawable.recorddown);
        textView.setTextColor(getActivity().getResources().getColor(R.color.t_3));
    }

    /**
     * Reorders herodatas in place by getAllCount, using the same exchange sort as sorttujilist.
     * Mode 1 swaps when the earlier count is larger, giving smallest first; any other mode swaps
     * when the earlier count is smaller, giving largest first. Every count must parse as an
     * integer. Example in mode 2 with counts 4, 9, 7: slot 0 gives 9, 4, 7, then slot 1 gives 9,
     * 7, 4.
     */
    private void sortcount(int i) {
        if (i == 1) {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    int x = Integer.valueOf(herodata.getAllCount());
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    int y = Integer.valueOf(herodata2.getAllCount());
                    if (x > y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }

        } else {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    int x = Integer.valueOf(herodata.getAllCount());
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    int y = Integer.valueOf(herodata2.getAllCount());
                    if (x < y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }
        }
    }

    /**
     * Uses the same two-mode exchange sort as sortcount, keyed on getWinCount. A parse error is
     * not caught here and propagates out of onClick.
     */
    private void sortwinchangci(int i) {
        if (i == 1) {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    int x = Integer.valueOf(herodata.getWinCount());
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    int y = Integer.valueOf(herodata2.getWinCount());
                    if (x > y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }


        } else {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    int x = Integer.valueOf(herodata.getWinCount());
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    int y = Integer.valueOf(herodata2.getWinCount());
                    if (x < y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }
        }
    }

    /**
     * Sorts by win rate with the same two modes as sortcount. The rate string has "%" removed and
     * is trimmed before parsing, so " 56% " becomes 56. What remains must be a whole number: a
     * value like "56.5%" throws NumberFormatException, which nothing here catches.
     */
    private void sortwinrate(int i) {
        if (i == 1) {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    String data = herodata.getWinRate().replace("%", "");
                    data = data.trim();
                    int x = Integer.valueOf(data);
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    String data2 = herodata2.getWinRate().replace("%", "");
                    data2 = data2.trim();
                    int y = Integer.valueOf(data2);
                    if (x > y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }


        } else {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    String data = herodata.getWinRate().replace("%", "");
                    data = data.trim();
                    int x = Integer.valueOf(data);
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    String data2 = herodata2.getWinRate().replace("%", "");
                    data2 = data2.trim();
                    int y = Integer.valueOf(data2);
                    if (x < y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }
        }

    }
    /**
     * Uses the same parsing and two-mode exchange sort as sortwinrate, keyed on getHitRate.
     */
    private void sortmingzhongrate(int i) {
        if (i == 1) {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    String data = herodata.getHitRate().replace("%", "");
                    data = data.trim();
                    int x = Integer.valueOf(data);
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    String data2 = herodata2.getHitRate().replace("%", "");
                    data2 = data2.trim();
                    int y = Integer.valueOf(data2);
                    if (x > y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }


        } else {
            for (int a = 0; a < herodatas.size() - 1; a++) {
                for (int b = a + 1; b < herodatas.size(); b++) {
                    GetRankBeanlist.Herodata herodata = herodatas.get(a);
                    String data = herodata.getHitRate().replace("%", "");
                    data = data.trim();
                    int x = Integer.valueOf(data);
                    GetRankBeanlist.Herodata herodata2 = herodatas.get(b);
                    String data2 = herodata2.getHitRate().replace("%", "");
                    data2 = data2.trim();
                    int y = Integer.valueOf(data2);
                    if (x < y) {
                        herodatas.set(a, herodata2);
                        herodatas.set(b, herodata);
                    }
                }
            }
        }

    }

    /**
     * Reads the arguments and prepares all data before any view exists. The role lists are created
     * empty, and initTypelist runs before the arguments are read, since getneedsorthero needs
     * both. With no arguments, herodatas stays the empty list from its declaration, and medal and
     * achievementBean stay null. In that case the role blocks show their placeholders and both
     * charts fail inside their try blocks.
     */
    private void initData() {
        tujilist1 = new ArrayList<>();
        defencelist1 = new ArrayList<>();
        tanklist1 = new ArrayList<>();
        surportlist1 = new ArrayList<>();
        herojsonlist = GameParser.getHeroInfojson();
        shuxinglist = new ArrayList<>();
        initTypelist();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the empty list created above. The size check below dereferences it, so
            // arguments that are present have to carry "shuxinglist".
            shuxinglist = (ArrayList<GetRankBeanlist.shuxing>) bundle.getSerializable("shuxinglist");
            if (shuxinglist.size() > 0) {
                // first four attributes go to the main grid, the rest to the expandable one
                for (int i = 0; i < shuxinglist.size(); i++) {
                    if (i < 4) {
                        addlist.add(shuxinglist.get(i));
                    } else {
                        break;
                    }
                }
                // Starts at index 4, so with four or fewer entries addlist2 stays empty and the
                // show-more toggle only shows a toast.
                for (int i = 4; i < shuxinglist.size(); i++) {
                    addlist2.add(shuxinglist.get(i));
                }
            }
            // herodatas is replaced by the argument list, and setImage, getneedsorthero and the
            // later sorts all dereference it, so "herosort" has to be present. setImage then fills
            // the icons and names that the role blocks and the list display.
            herodatas = (ArrayList<GetRankBeanlist.Herodata>) bundle.getSerializable("herosort");
            imgurl = bundle.getString("imgurl");
            playername = bundle.getString("playername");
            playerlevel = bundle.getString("playerlevel");
            setImage();
            medal = (GetRankBeanlist.Medal) bundle.getSerializable("medal");
            // Grouping has to follow the herodatas assignment and come before the four sorts,
            // which order each role list by play time, largest first.
            getneedsorthero();
            sorttujilist();
            sortdefencelist();
            sorttanklist();
            sortsurportlist();
            // Read last; only initcircle2 in initView uses it.
            achievementBean = (GetRankBeanlist.AchievementBean) bundle.getSerializable("achieve");
    }
    }


}
