/*
 * Supplies ScrollFragment with the labels for two tab rows taken from string-array resources:
 * server_id for the upper row and hero_property for the lower row. getTabData and getBelowTabData
 * turn each string into a map under key "name", and the size and setText methods read those map
 * lists. The lists are appended to rather than cleared, so they must be filled before the size and
 * label methods are used. No child fragments are supplied.
 */
package com.evvenix.ow.ui.fragment;

import android.support.v4.app.Fragment;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroTypeListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroTabFragment extends ScrollFragment {
    private List<HeroTypeListBean.HeroTypeBean> mHerotypelist;
    private List<Map<String, String>> mServerList = new ArrayList<Map<String, String>>();
    private List<String> mServerTypeList = new ArrayList<String>();
    private List<String> mStrHeroProList = new ArrayList<String>();

    private List<Map<String, String>> mMapHeroProList = new ArrayList<Map<String, String>>();

    public HeroTabFragment() {
    }

    @Override
    public void getTabData() {
        // Arrays.asList gives a fixed-size view of the resource array; only the map list is built
        // from it.
        mServerTypeList = Arrays.asList(getResources().getStringArray(
                R.array.server_id));
        for (int i = 0; i < mServerTypeList.size(); i++) {
            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("name", mServerTypeList.get(i));
            mServerList.add(hashMap);
        }

    }

    @Override
    public void getBelowTabData() {
        mStrHeroProList = Arrays.asList(getResources().getStringArray(
                R.array.hero_property));
        for (int i = 0; i < mStrHeroProList.size(); i++) {
            Map<String, String> hashMap2 = new HashMap<String, String>();
            hashMap2.put("name", mStrHeroProList.get(i));
            // The id is the entry's position as text, so the third property gets "2".
            hashMap2.put("id", i + "");
            mMapHeroProList.add(hashMap2);
        }

    }

    @Override
    public void setBelowTabText() {
        if (belowTabtvs != null) {
            for (int i = 0; i < mMapHeroProList.size(); i++) {
                // Indexes belowTabtvs by entry, so it must hold at least as many views as there
                // are properties.
                belowTabtvs.get(i).setText(mMapHeroProList.get(i).get("name"));
            }
        }

    }

    @Override
    public int getBelowTabSize() {
        return mStrHeroProList == null ? 0 : mMapHeroProList.size();
    }

    @Override
    public int getTabSize() {
        // The upper tab count is the number of server entries built in getTabData, zero before it
        // runs.
        return mServerList == null ? 0 : mServerList.size();

    }

    @Override
    public void setTabText() {
        if (tabtvs != null) {
            for (int i = 0; i < mServerList.size(); i++) {
                // Same rule as the lower row: tabtvs needs one view per server entry.
                tabtvs.get(i).setText(mServerList.get(i).get("name"));
            }
        }
    }

    @Override
    public ArrayList<Fragment> initFragments() {
        return null;
    }

}
