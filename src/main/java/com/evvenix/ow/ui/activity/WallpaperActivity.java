/*
 * Shows wallpapers grouped by tag, in a pager under a horizontal tag strip. HorizontalTagView,
 * built with the key subject_wallpaper_new, reports its tags to tagEventListener. A non-empty list
 * fills tabData and builds the pager with one WallPaperFragment per tag, while an empty or null
 * list shows the retry view. The strip and the pager keep each other in step: choosing a tag moves
 * the pager, and selecting a page moves the strip through toTab.
 */
package com.evvenix.ow.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.fragment.WallPaperFragment;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.bean.RingAndImageWallTagBean;
import com.evvenix.viewtemplet.ui.activity.HorizontalTagView;

import java.util.ArrayList;

public class WallpaperActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mPager;
    private RelativeLayout mRetryRl;
    private RelativeLayout mLoadingRl;
    private LinearLayout mHeaderTagLayout;
    private HorizontalTagView mHorizontalTagView;
    /**
     * Index of the page last synced to the tag strip; toTab compares new positions against it.
     */
    private int mCurrPage = 0;

    /**
     * Tags from the last fetch, read by the inner FragmentAdapter.
     */
    ArrayList<RingAndImageWallTagBean> tabData = new ArrayList<>();

    private HorizontalTagView.EventListener tagEventListener = new HorizontalTagView.EventListener() {
        @Override
        public void fetchTagComplete(ArrayList<RingAndImageWallTagBean> beans) {
            mLoadingRl.setVisibility(View.GONE);
            // Cleared before the check, so a failed fetch leaves no old tags behind.
            tabData.clear();
            if (beans != null && beans.size() > 0) {
                mHeaderTagLayout.setVisibility(View.VISIBLE);
                tabData.addAll(beans);
                mRetryRl.setVisibility(View.GONE);
                initFragment();
            } else {
                mRetryRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onChooseItem(RingAndImageWallTagBean bean, int position) {
            mPager.setCurrentItem(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_subject_layout);
        hiddenAcitonBar();
        ((TextView) findViewById(R.id.banner_title)).setText("壁纸");
        findViewById(R.id.banner_back).setOnClickListener(this);
        mHeaderTagLayout = (LinearLayout) findViewById(R.id.header_tag_layout);
        mPager = (ViewPager) findViewById(R.id.vPager);
        mRetryRl = (RelativeLayout) findViewById(R.id.global_retry_loading);
        mLoadingRl = (RelativeLayout) findViewById(R.id.global_loading);
        mRetryRl.setOnClickListener(this);
        mRetryRl.setVisibility(View.GONE);
        initHeaderTag();
    }

    private void initHeaderTag() {
        // The strip stays hidden until a fetch returns tags.
        mHeaderTagLayout.setVisibility(View.GONE);
        mHorizontalTagView = new HorizontalTagView(this, "subject_wallpaper_new", tagEventListener);
        // A retry's strip replaces the failed one.
        mHeaderTagLayout.removeAllViews();
        mHeaderTagLayout.addView(mHorizontalTagView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_back:
                finish();
                break;
            case R.id.global_retry_loading:
                initHeaderTag();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // UMengAgent gets paired pause and resume calls for this screen.
        UMengAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAgent.onResume(this);
    }

    public class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // The page count is the tag count, but never less than 1.
            return (tabData.size() > 0 ? tabData.size() : 1);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page gets the id of the tag at the same position, under VIEWTEMPLET_PARAM_ID.
            bundle.putString("VIEWTEMPLET_PARAM_ID", tabData.get(position).getId());
            Fragment f = new WallPaperFragment();
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever the adapter is
            // notified, so pages are rebuilt from tabData.
            return POSITION_NONE;
        }

    }

    private void initFragment() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                toTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void toTab(int position) {
        // Skipping an unchanged position avoids resetting the strip and the pager to the page
        // already shown.
        if (mCurrPage != position) {
            mCurrPage = position;
            mHorizontalTagView.setTab(mCurrPage);
            mPager.setCurrentItem(mCurrPage);

        }
    }
}
