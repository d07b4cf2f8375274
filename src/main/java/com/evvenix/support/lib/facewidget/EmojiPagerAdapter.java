/*
 * Serves a fixed list of ready-made views to a ViewPager, one per page: instantiateItem attaches
 * the view at the position to the pager and hands it back as the page's key, and destroyItem
 * detaches it again.
 */
package com.evvenix.support.lib.facewidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages the given views, one a page (the emoji panel's grids).
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final ArrayList<View> views;

    public EmojiPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
