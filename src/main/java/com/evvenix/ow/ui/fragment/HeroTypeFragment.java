/*
 * Lists heroes in a grid, chosen by a type id passed under VIEWTEMPLET_PARAM_ID, and opens
 * HeroInfoActivity for a tapped hero. onCreate builds heroInfoBeanList once, and onCreateView
 * hands it to a HeroTypeAdapter. The id "-1" selects every hero. Any other non-empty id except "0"
 * selects the heroes whose comma-separated herotype contains it. A missing id or "0" leaves the
 * grid empty. The chosen heroes are ordered by numeric id, highest first.
 */
package com.evvenix.ow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean.HeroInfoBean;
import com.evvenix.ow.ui.activity.HeroInfoActivity;
import com.evvenix.ow.ui.adapter.HeroTypeAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HeroTypeFragment extends BaseFragment {
    /**
     * Created in initdata before any early exit, so the adapter always gets a list, possibly an
     * empty one.
     */
    private List<HeroInfoBean> heroInfoBeanList;
    private HeroTypeAdapter heroTypeAdapter;
    private Activity mActivity;
    private GridView heroTypegrid;
    private AdapterView.OnItemClickListener mItemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        initdata();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutinflater.inflate(R.layout.fragment_herotype, container, false);
        // The listener must exist before initviewdata installs mItemListener on the grid. In the
        // reverse order the grid would get null and have no item click handling.
        createListener();
        initviewdata(view);
        return view;
    }

    private void initdata() {
        heroInfoBeanList = new ArrayList<HeroInfoBean>();
        Bundle bundle = getArguments();
        if (null != bundle) {
            String herotypeid = bundle.getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(herotypeid) && !"0".equals(herotypeid)) {
                List<HeroInfoBean> heroInfolist = GameParser.getHeroinfoList();
                if (null != heroInfolist) {
                    if (herotypeid.equals("-1")) {
                        for (HeroInfoBean info : heroInfolist) {
                            heroInfoBeanList.add(info);
                        }
                    } else {
                        for (HeroInfoBean info : heroInfolist) {
                            String heroType = info.getHerotype();
                            if (!TextUtils.isEmpty(heroType)) {
                                // A hero matches when any entry of its herotype list equals the id
                                // exactly. For example, "2" matches "1,2" but not "12".
                                String[] types = heroType.split(",");
                                for (String type : types) {
                                    if (herotypeid.equals(type)) {
                                        heroInfoBeanList.add(info);
                                    }
                                }
                            }
                        }
                    }
                    // sort by id, descending
                    if (heroInfoBeanList.size() != 0) {
                        // Pairwise swap sort: after pass i, position i holds the largest remaining
                        // id. Ids 3, 10, 7 become 10, 3, 7 after i = 0 and 10, 7, 3 after i = 1.
                        // Every id must parse as an int, or parseInt throws NumberFormatException.
                        for (int i = 0; i < heroInfoBeanList.size() - 1; i++) {
                            for (int j = i + 1; j < heroInfoBeanList.size(); j++) {
                                HeroInfoBean info;
                                if (Integer.parseInt(heroInfoBeanList.get(i).getId()) < Integer
                                        .parseInt((heroInfoBeanList.get(j).getId()))) {
                                    info = heroInfoBeanList.get(i);
                                    heroInfoBeanList.set(i, heroInfoBeanList.get(j));
                                    heroInfoBeanList.set(j, info);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    private void initviewdata(View view) {
        heroTypegrid = (GridView) view.findViewById(R.id.fragment_hero_grid);
        heroTypeAdapter = new HeroTypeAdapter(mActivity, heroInfoBeanList);
        heroTypegrid.setAdapter(heroTypeAdapter);
        heroTypegrid.setOnItemClickListener(mItemListener);
    }

    private void createListener() {
        mItemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(mActivity, HeroInfoActivity.class);
                // position indexes heroInfoBeanList directly, so this list must stay the one the
                // adapter was built with.
                intent.putExtra("VIEWTEMPLET_PARAM_ID", heroInfoBeanList.get(position).getId());
                ActivityUtils.next(mActivity, intent);
            }
        };
    }
}
