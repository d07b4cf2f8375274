/*
 * Builds the main screen as a ViewPager of two fragments, a GameFragment and a
 * SquareCurrentFragment, with a TabLayout bound to it and titles taken from the main_tabs string
 * array. The adapter and the tab listener share the pages array. The adapter writes back into that
 * array whatever fragment the fragment manager actually hands out, so reselecting a tab acts on
 * the fragment that is on screen. After the tabs are set up, the splash advert is shown and the
 * launching push extras are parsed only on a fresh start. The push channel and the TIM helper are
 * set up on every creation.
 */
package com.evvenix.corelib.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.evvenix.base.AppEngine;
import com.evvenix.corelib.R;
import com.evvenix.corelib.receiver.PushInitHelper;
import com.evvenix.corelib.receiver.ThroughMessagePushReceiverHelper;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.topic.fragment.SquareCurrentFragment;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.TabRefreshable;
import com.evvenix.viewtemplet.ui.GameFragment;

/**
 * The app's main screen (page 9): its tabs (discover, the topic square), and on creation what
 * nothing else starts: the splash advert, the push channel and a tapped push notification.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The array is final so the anonymous adapter and listener can both reach it, but its
        // slots are not fixed: they start as new fragments and instantiateItem may replace them.
        final Fragment[] pages = {new GameFragment(), new SquareCurrentFragment()};
        // Titles are read by page position, so main_tabs needs at least as many entries as there
        // are pages, or getPageTitle throws.
        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a re-creation, the fragment manager restores the old fragment by its tag
                // instead of calling getItem. Storing the returned fragment over the new one keeps
                // pages pointing at the fragment really shown, so reselection does not act on a
                // detached copy.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                pages[position] = page;
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab scrolls the game page to its top, or refreshes a
                // page that implements TabRefreshable; any other page ignores it.
                Fragment page = pages[tab.getPosition()];
                if (page instanceof GameFragment) {
                    ((GameFragment) page).scrollToTop();
                } else if (page instanceof TabRefreshable) {
                    ((TabRefreshable) page).refreshCurrentTab();
                }
            }
        });
        // A null state means a fresh start rather than a re-creation, for example after a
        // rotation, so the splash advert appears once per launch.
        if (savedInstanceState == null) {
            AppEngine.getInstance().getAdvertHelper().showSplashAdvert(this, false);
        }
        PushInitHelper.init(this);
        TIMHelper.getInstance().init(getApplicationContext());
        // The intent's push payload is parsed only on a fresh start, so a re-created screen does
        // not handle the same notification again; the extras check skips ordinary launches that
        // carry none.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            ThroughMessagePushReceiverHelper.parseNormalPlayload(getIntent().getExtras());
        }
    }
}
