package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.R;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;

/**
 * The paged twin of ScrollFragment: a ViewPager of the subclass's pages under a row of tabs, one
 * a page. The tabs go into the screen's tab row (R.id.tab_layout, the hero header's), or into
 * this fragment's own when the screen has none. A tap on a tab shows its page; a swipe selects
 * its tab.
 */
public abstract class newScrollFragment extends BaseFragment {
    protected FragmentActivity mActivity;
    protected ArrayList<TextView> tabtvs;
    protected ViewPager mContainerPager;

    /**
     * Called from onCreate, before any view exists, so a subclass loads here whatever getTabSize
     * and setTabText later read.
     */
    public abstract void getTabData();

    /**
     * Sets how many tabs initTabs builds. A tap on tab i shows page i, so initFragments should
     * return this many pages in tab order.
     */
    public abstract int getTabSize();

    /**
     * Runs after initTabs, so the subclass can set text on the filled tabtvs list.
     */
    public abstract void setTabText();

    public abstract ArrayList<Fragment> initFragments();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        getTabData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scroll_pager, container, false);
        mContainerPager = (ViewPager) mView.findViewById(R.id.scroll_pager);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity's row is tried first, so a screen that shows its own header hosts the tabs
        // there. Only when it has none does the fragment's own row get used and made visible.
        LinearLayout tabLayout = (LinearLayout) mActivity.findViewById(R.id.tab_layout);
        if (tabLayout == null) {
            tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The order matters: tabs must exist before setTabText labels them, and before the pager
        // listener can select them.
        initTabs(tabLayout);
        setTabText();
        ArrayList<Fragment> fragments = initFragments();
        mContainerPager.setAdapter(new GameFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // Keeps one page on each side of the current one alive.
        mContainerPager.setOffscreenPageLimit(1);
        mContainerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void initTabs(LinearLayout tabLayout) {
        int size = getTabSize();
        tabtvs = new ArrayList<TextView>(size);
        // Clears tabs that another fragment may have left in a shared activity row.
        tabLayout.removeAllViews();
        // Tabs split the window width among at most five. For example, on a 1080-pixel window
        // three tabs get 360 each, while seven tabs get 216 each and run past the row's edge. The
        // zero check avoids dividing by zero when there are no tabs.
        int width = size == 0 ? 0 : UiUtils.getWindowsWidth(mActivity) / Math.min(size, 5);
        for (int i = 0; i < size; i++) {
            TextView title = new TextView(mActivity);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColorStateList(R.color.top_tab_text));
            title.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            final int index = i;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContainerPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(title);
            tabtvs.add(title);
        }
        // Matches the pager, which starts on page 0.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabtvs.size(); i++) {
            TextView title = tabtvs.get(i);
            title.setSelected(i == index);
            // The selected tab grows from 15 to 17 dip and gets the highlight background, and
            // every other tab is reset.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == index ? 17 : 15);
            title.setBackgroundResource(i == index ? R.drawable.tab_select_bg : android.R.color.transparent);
        }
    }
}
