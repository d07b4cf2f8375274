/*
 * Fills one section of a hero's detail page: use and counter tips, a list of guide entries, a
 * nested HeroTechniqueStrategyFragment, and three rows of related hero icons. onCreate looks up
 * the hero from the "VIEWTEMPLET_PARAM_ID" argument through GameParser and resolves the partner,
 * counter and countered-by id lists. onCreateView then inflates the layout and builds both the
 * text area and the icon rows from that state. When no hero id is supplied, mHeroinfobean stays
 * null, initview does nothing and the relation lists stay null, so no icon rows are built.
 * Reaching the bottom of the scroll view asks the nested fragment for older entries.
 */
package com.evvenix.ow.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroGanhuoList;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.activity.HeroInfoActivity;
import com.evvenix.ow.ui.adapter.ListGanHuoAdapter;
import com.evvenix.ow.widget.ScrollBottomScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeroTechniqueFragment extends BaseFragment  {

    private ScrollBottomScrollView scrollBottomScrollView;
    private HeroTechniqueStrategyFragment heroTechniqueStrategyFragment;
    private HeroInfoListBean.HeroInfoBean mHeroinfobean;
    /**
     * Starts empty and is replaced by GameParser's list only when a hero id is present.
     */
    private List<HeroGanhuoList.HeroGanhuoBean> ganhuolist = new ArrayList<>();
    private NewHeroStrategyFragment newHeroStrategyFragment;
    private TextView noweb_tv;
    private ListView list_content;
    private ListGanHuoAdapter listGanHuoAdapter;
    /**
     * Each relation list is null when the hero has no ids for it, or when the lookup stopped
     * early.
     */
    private List<HeroInfoListBean.HeroInfoBean> mFriend;
    private List<HeroInfoListBean.HeroInfoBean> mConterd;
    private List<HeroInfoListBean.HeroInfoBean> mBeconterd;

    public HeroTechniqueFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after initdata, because it reads the hero bean that initdata loads.
        initdata();
        inititemData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herotechnique, container, false);
        initview(view);
        initItemView(view);
        return view;
    }

    private void initdata() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String heroId = bundle.getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(heroId)) {
                mHeroinfobean = GameParser.getHeroInfoById(heroId);
                ganhuolist = GameParser.jsonHeroGanhuo(heroId);
            }
        }
    }

    private void initview(View v) {
        if (mHeroinfobean != null) {
            scrollBottomScrollView = (ScrollBottomScrollView) v.findViewById(R.id.herointroducescroll);
            // Starts the page at the top.
            scrollBottomScrollView.smoothScrollTo(0, 0);
            // Each time the scroll view reports its bottom, the nested strategy fragment loads its
            // next page; that fragment is created further down in this method.
            scrollBottomScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {

                @Override
                public void srollToBottom() {
                    heroTechniqueStrategyFragment.loadOldMsg();
                }
            });
            TextView hero_tricks_use = (TextView) v.findViewById(R.id.hero_tricks_use);
            // The prefix "使用：" is three characters long, so the span from 0 to 3 colours exactly
            // the prefix with t_3 and leaves the tip text in the default colour.
            String uses = "使用：" + mHeroinfobean.getUse_tips();
            SpannableStringBuilder spannable = new SpannableStringBuilder(uses);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t_3)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hero_tricks_use.setText(spannable);

            TextView hero_tricks_against = (TextView) v.findViewById(R.id.hero_tricks_against);
            // Same layout as the use tip: a three-character prefix coloured by the span below.
            String against = "对抗：" + mHeroinfobean.getAgainst_tips();
            SpannableStringBuilder againstspan = new SpannableStringBuilder(against);
            againstspan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t_3)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hero_tricks_against.setText(againstspan);

            noweb_tv = (TextView) v.findViewById(R.id.noweb_tv);
            list_content = (ListView) v.findViewById(R.id.list_content);
            // Lists the guide entries loaded in initdata; the list is empty when no hero id was
            // given.
            listGanHuoAdapter = new ListGanHuoAdapter(getActivity(), ganhuolist);
            list_content.setAdapter(listGanHuoAdapter);
            heroTechniqueStrategyFragment = new HeroTechniqueStrategyFragment();
            // The child gets the same arguments bundle, so it reads the same hero id.
            Bundle bundle = getArguments();
            heroTechniqueStrategyFragment.setArguments(bundle);
            // The child is placed into the fragment_strategy container; commit runs the
            // transaction asynchronously.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_strategy, heroTechniqueStrategyFragment).commit();
        }
    }

    private void inititemData() {
        // Any exception, including the one raised when no hero was loaded, ends all lookups and is
        // ignored, leaving any list not yet built as null.
        try {
            String bestpartner = mHeroinfobean.getBestpartner();
            String conterhero = mHeroinfobean.getConterhero();
            String beconteredhero = mHeroinfobean.getBeconteredhero();
            String[] partne_id = null;
            String[] conter_id = null;
            String[] beconter_id = null;
            // Ids are stored comma-separated, so "3,7" becomes ["3", "7"].
            if (!TextUtils.isEmpty(bestpartner)) {
                partne_id = bestpartner.split(",");
            }
            if (!TextUtils.isEmpty(conterhero)) {
                conter_id = conterhero.split(",");
            }
            if (!TextUtils.isEmpty(beconteredhero)) {
                beconter_id = beconteredhero.split(",");
            }
            List<HeroInfoListBean.HeroInfoBean> heroinfolist = GameParser.getHeroinfoList();
            if (partne_id != null) {
                // 最佳拍档
                mFriend = new ArrayList<>(partne_id.length);
                // Keeps the order of the id string; each id adds the first hero whose id matches,
                // and ids with no match are skipped.
                for (int j = 0; j < partne_id.length; j++) {
                    for (HeroInfoListBean.HeroInfoBean hero : heroinfolist) {
                        if (partne_id[j].equals(hero.getId())) {
                            mFriend.add(hero);
                            break;
                        }
                    }
                }
            }
            if (conter_id != null) {
                // 英雄克制
                mConterd = new ArrayList<>(conter_id.length);
                for (int j = 0; j < conter_id.length; j++) {
                    for (HeroInfoListBean.HeroInfoBean hero : heroinfolist) {
                        if (conter_id[j].equals(hero.getId())) {
                            mConterd.add(hero);
                            break;
                        }
                    }
                }

            }
            if (beconter_id != null) {
                // 克制英雄
                mBeconterd = new ArrayList<>(beconter_id.length);
                for (int j = 0; j < beconter_id.length; j++) {
                    for (HeroInfoListBean.HeroInfoBean hero : heroinfolist) {
                        if (beconter_id[j].equals(hero.getId())) {
                            mBeconterd.add(hero);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds each icon row only when its list has entries; removeAllViews first clears whatever
     * the layout already holds.
     */
    private void initItemView(View v) {
        View.OnClickListener onClickListener;
        if (mFriend != null && mFriend.size() != 0) {
            LinearLayout hero_fd_layout = (LinearLayout) v.findViewById(R.id.hero_fd_layout);
            hero_fd_layout.removeAllViews();
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the hero id set on the icon below, which becomes the new
                    // page's argument.
                    String hero = (String) v.getTag();
                    Intent intent = new Intent(getActivity(), HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", hero);
                    ActivityUtils.next(getActivity(), intent);
                }
            };
            for (int i = 0; i < mFriend.size(); i++) {
                // One hero_counter_item view per related hero; the big icon is loaded by
                // ImageLoader with the shared game icon options.
                View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.hero_counter_item, null);
                HeroInfoListBean.HeroInfoBean heroinfobean = mFriend.get(i);
                ImageView tv1 = (ImageView) view.findViewById(R.id.hero_counteritem);
                ImageLoader.getInstance().displayImage(heroinfobean.getIcon_big_ossdata(), tv1, GlobalDefine.gameIconImageOption);
                view.setTag(heroinfobean.getId());
                view.setOnClickListener(onClickListener);
                hero_fd_layout.addView(view);
            }

        }
        if (mConterd != null && mConterd.size() != 0) {
            LinearLayout hero_em_layout = (LinearLayout) v.findViewById(R.id.hero_em_layout);
            hero_em_layout.removeAllViews();
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String hero = (String) v.getTag();
                    Intent intent = new Intent(getActivity(), HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", hero);
                    ActivityUtils.next(getActivity(), intent);
                    // Unlike the partner row, the counter rows also finish the current activity,
                    // so back does not return to this hero.
                    getActivity().finish();
                }
            };
            for (int i = 0; i < mConterd.size(); i++) {
                View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.hero_counter_item, null);
                HeroInfoListBean.HeroInfoBean heroinfobean = mConterd.get(i);
                ImageView tv1 = (ImageView) view.findViewById(R.id.hero_counteritem);
                ImageLoader.getInstance().displayImage(heroinfobean.getIcon_big_ossdata(), tv1, GlobalDefine.gameIconImageOption);
                view.setTag(heroinfobean.getId());
                view.setOnClickListener(onClickListener);
                hero_em_layout.addView(view);
            }

        }
        if (mBeconterd != null && mBeconterd.size() != 0) {

            LinearLayout hero_fk_layout = (LinearLayout) v.findViewById(R.id.hero_fk_layout);
            hero_fk_layout.removeAllViews();
            // Same behaviour as the counter row: opens the tapped hero and finishes this activity.
            onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String hero = (String) v.getTag();
                    Intent intent = new Intent(getActivity(), HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", hero);
                    ActivityUtils.next(getActivity(), intent);
                    getActivity().finish();
                }
            };

            for (int i = 0; i < mBeconterd.size(); i++) {
                View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.hero_counter_item, null);
                HeroInfoListBean.HeroInfoBean heroinfobean = mBeconterd.get(i);
                ImageView tv1 = (ImageView) view.findViewById(R.id.hero_counteritem);

                ImageLoader.getInstance().displayImage(heroinfobean.getIcon_big_ossdata(), tv1, GlobalDefine.gameIconImageOption);
                view.setTag(heroinfobean.getId());
                view.setOnClickListener(onClickListener);
                hero_fk_layout.addView(view);
            }

        }
    }

    /**
     * Returns false and shows a long toast when NetworkUtils reports no connection, otherwise
     * true.
     */
    private boolean checkNetWork() {
        if (!NetworkUtils.isConnect(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
