/*
 * Shows tips for one hero and three rows of tappable hero icons, one row for each of its
 * bestpartner, conterhero and beconteredhero id fields. The hero id comes in the arguments under
 * VIEWTEMPLET_PARAM_ID. onCreate looks the hero up and resolves each comma-separated id field into
 * a list of heroes. onCreateView then fills the two tip texts and builds one icon per resolved
 * hero. Tapping an icon opens HeroInfoActivity for that hero and finishes the host activity. When
 * the id is missing or unknown, every field stays null and the layout is shown without tips or
 * icons.
 */
package com.evvenix.ow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean.HeroInfoBean;
import com.evvenix.ow.ui.activity.HeroInfoActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeroTrickFragment extends BaseFragment {
    private HeroInfoBean mHeroinfobean;
    /**
     * Heroes resolved from the three id fields, kept in the order their ids appear. Each list
     * stays null when its field is empty, and initItemView then skips that row.
     */
    private List<HeroInfoBean> mFriend, mConterd, mBeconterd;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // initItemData reads mHeroinfobean, so initdata must run first. Both finish before
        // onCreateView reads their results.
        initdata();
        initItemData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herotricklayout, container, false);
        initview(view);
        initItemView(view);
        return view;
    }

    private void initdata() {
        // With no arguments or an empty id, mHeroinfobean stays null and every later step does
        // nothing.
        Bundle bundle = getArguments();
        if (null != bundle) {
            String herotricid = bundle.getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(herotricid)) {
                mHeroinfobean = GameParser.getHeroInfoById(herotricid);
            }
        }
    }

    private void initview(View view) {
        // Skipped when no hero was found, which leaves both tip views as the layout defines them.
        if (null != mHeroinfobean) {
            TextView herotrickuse = (TextView) view.findViewById(R.id.hero_tricks_use);
            TextView herotrickagainst = (TextView) view.findViewById(R.id.hero_tricks_against);
            herotrickuse.setText(mHeroinfobean.getUse_tips());
            herotrickagainst.setText(mHeroinfobean.getAgainst_tips());
        }
    }

    private void initItemData() {
        if (null != mHeroinfobean) {
            String bestpartner = mHeroinfobean.getBestpartner();
            String conterhero = mHeroinfobean.getConterhero();
            String beconteredhero = mHeroinfobean.getBeconteredhero();
            String[] bestpartid = null;
            String[] conterherid = null;
            String[] beconterherid = null;
            // split does not trim, so ids must be written without spaces. For example, "3, 12"
            // gives " 12", which equals no hero id.
            if (!TextUtils.isEmpty(bestpartner)) {
                bestpartid = bestpartner.split(",");
            }
            if (!TextUtils.isEmpty(conterhero)) {
                conterherid = conterhero.split(",");
            }
            if (!TextUtils.isEmpty(beconteredhero)) {
                beconterherid = beconteredhero.split(",");
            }
            // Each id is matched against this full hero list by a linear scan. The first hero with
            // an equal id is taken, and an id with no match is dropped. For "3,12,99" with no hero
            // 99, mFriend holds hero 3 and then hero 12.
            List<HeroInfoBean> list = GameParser.getHeroinfoList();
            if (bestpartid != null) {
                mFriend = new ArrayList<>(bestpartid.length);
                for (int i = 0; i < bestpartid.length; i++) {
                    for (HeroInfoBean info : list) {
                        if (bestpartid[i].equals(info.getId())) {
                            mFriend.add(info);
                            break;
                        }
                    }
                }
            }
            // Same lookup as for the partner ids, feeding the row built in hero_em_layout.
            if (conterherid != null) {
                mConterd = new ArrayList<>(conterherid.length);
                for (int j = 0; j < conterherid.length; j++) {
                    for (HeroInfoBean info : list) {
                        if (conterherid[j].equals(info.getId())) {
                            mConterd.add(info);
                            break;
                        }
                    }
                }
            }
            // Same lookup again, feeding the row built in hero_fk_layout.
            if (beconterherid != null) {
                mBeconterd = new ArrayList<>(beconterherid.length);
                for (int k = 0; k < beconterherid.length; k++) {
                    for (HeroInfoBean info : list) {
                        if (beconterherid[k].equals(info.getId())) {
                            mBeconterd.add(info);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initItemView(View view) {
        // A row is built only when at least one hero resolved; otherwise its container keeps what
        // the layout gives it.
        if (null != mFriend && mFriend.size() != 0) {
            LinearLayout friendll = (LinearLayout) view.findViewById(R.id.hero_fd_layout);
            // Empties the container first so it ends with exactly one icon per resolved hero.
            friendll.removeAllViews();
            // One listener serves the whole row. It learns which hero was tapped from the id
            // stored as the item's tag.
            View.OnClickListener flistenr = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String herotricid = (String) v.getTag();
                    Intent intent = new Intent(mActivity, HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", herotricid);
                    ActivityUtils.next(mActivity, intent);
                    // The host activity is finished after the intent is handed to
                    // ActivityUtils.next, so the new hero screen takes its place.
                    mActivity.finish();
                }
            };
            for (int i = 0; i < mFriend.size(); i++) {
                // Inflated without a parent, so the item root's own layout params are dropped and
                // addView gives it the row's default LinearLayout params.
                View ftlayout = LayoutInflater.from(mActivity).inflate(R.layout.hero_counter_item, null);
                HeroInfoBean hinfo = mFriend.get(i);
                ImageView fimageview = (ImageView) ftlayout.findViewById(R.id.hero_counteritem);
                ImageLoader.getInstance().displayImage(hinfo.getIcon_small_ossdata(), fimageview,
                        GlobalDefine.roleImageOption);
                // The row listener reads this tag back on click.
                ftlayout.setTag(hinfo.getId());
                ftlayout.setOnClickListener(flistenr);
                friendll.addView(ftlayout);
            }
        }
        // Same steps as the partner row, for the conterhero heroes.
        if (null != mConterd && mConterd.size() != 0) {
            LinearLayout conterdll = (LinearLayout) view.findViewById(R.id.hero_em_layout);
            conterdll.removeAllViews();
            View.OnClickListener clistenr = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String herotricid = (String) v.getTag();
                    Intent intent = new Intent(mActivity, HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", herotricid);
                    ActivityUtils.next(mActivity, intent);
                    mActivity.finish();
                }
            };
            for (int i = 0; i < mConterd.size(); i++) {
                View ctlayout = LayoutInflater.from(mActivity).inflate(R.layout.hero_counter_item, null);
                HeroInfoBean hinfo = mConterd.get(i);
                ImageView fimageview = (ImageView) ctlayout.findViewById(R.id.hero_counteritem);
                ImageLoader.getInstance().displayImage(hinfo.getIcon_small_ossdata(), fimageview,
                        GlobalDefine.roleImageOption);
                ctlayout.setTag(hinfo.getId());
                ctlayout.setOnClickListener(clistenr);
                conterdll.addView(ctlayout);
            }
        }
        // Same steps again, for the beconteredhero heroes.
        if (null != mBeconterd && mBeconterd.size() != 0) {
            LinearLayout beconterdll = (LinearLayout) view.findViewById(R.id.hero_fk_layout);
            beconterdll.removeAllViews();
            View.OnClickListener blistenr = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String herotricid = (String) v.getTag();
                    Intent intent = new Intent(mActivity, HeroInfoActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_ID", herotricid);
                    ActivityUtils.next(mActivity, intent);
                    mActivity.finish();
                }
            };
            for (int i = 0; i < mBeconterd.size(); i++) {
                View btlayout = LayoutInflater.from(mActivity).inflate(R.layout.hero_counter_item, null);
                HeroInfoBean hinfo = mBeconterd.get(i);
                ImageView fimageview = (ImageView) btlayout.findViewById(R.id.hero_counteritem);
                ImageLoader.getInstance().displayImage(hinfo.getIcon_small_ossdata(), fimageview,
                        GlobalDefine.roleImageOption);
                btlayout.setTag(hinfo.getId());
                btlayout.setOnClickListener(blistenr);
                beconterdll.addView(btlayout);
            }
        }
    }
}
