/*
 * Supplies tab titles and page fragments for a hero detail pager, filling in the hooks of
 * newScrollFragment. The remote config value "g_show_Data" decides whether data is shown. When it
 * equals "1", the tab titles come from the array that includes data, and a HeroDataFragment is
 * inserted between the technique and story pages. Every child page receives the same argument
 * Bundle.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvenix.ow.R;
import com.evvenix.support.lib.ucm.UcmManager;

import java.util.ArrayList;

/**
 * The type Hero body fragment.
 */
public class HeroBodyFragment extends newScrollFragment {

    /**
     * Set by getTabData; while it is null, getTabSize reports zero tabs and setTabText does
     * nothing.
     */
    private String[] heroPages;

    @Override
    public void getTabData() {
        if ("1".equals(UcmManager.getInstance().getConfig("g_show_Data"))) {
            heroPages = mActivity.getResources().getStringArray(R.array.hero_info_pager_tab);
        } else {
            heroPages = mActivity.getResources().getStringArray(R.array.hero_info_pager_tab_no_data);
        }
    }

    @Override
    public int getTabSize() {
        return heroPages != null ? heroPages.length : 0;
    }

    @Override
    public void setTabText() {
        if (heroPages != null) {
            for (int i = 0; i < heroPages.length; i++) {
                // Requires tabtvs to hold at least as many text views as there are titles.
                tabtvs.get(i).setText(heroPages[i]);
            }
        }
    }

    @Override
    public ArrayList<Fragment> initFragments() {

        Bundle args = getArguments();
        // When the data page is enabled and the "data" argument is true, the pager is moved to
        // index 2 after 100 ms. Index 2 is the data page because the order is introduce,
        // technique, data, story, ring list.
        if ("1".equals(UcmManager.getInstance().getConfig("g_show_Data")) && args != null && args.getBoolean("data")) {
            //默认显示数据界面
            mContainerPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContainerPager.setCurrentItem(2, true);
                }
            }, 100);
        }

        //实例化各个子Fragment
        Fragment introduceFragment = new HeroIntroduceFragment();
        Fragment techniqueFragment = new HeroTechniqueFragment();
        Fragment storyFragment = new HeroStoryFragment();
        Fragment DataFragment = null;
        if ("1".equals(UcmManager.getInstance().getConfig("g_show_Data"))) {
            DataFragment = new HeroDataFragment();
            DataFragment.setArguments(args);
        }


        Fragment game = new NewGameRingListFrament();
        introduceFragment.setArguments(args);
        game.setArguments(args);
        techniqueFragment.setArguments(args);
        storyFragment.setArguments(args);
        // The 6 is only the initial capacity; the list ends up with four pages, or five when data
        // is shown.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(6);
        fragments.add(introduceFragment);
        fragments.add(techniqueFragment);
        if ("1".equals(UcmManager.getInstance().getConfig("g_show_Data"))) {
            fragments.add(DataFragment);
        }
        fragments.add(storyFragment);
        fragments.add(game);

        return fragments;
    }
}
