/*
 * Shows a full-screen swipeable gallery of the picture URLs passed in the intent. Each page is an
 * ImageView made on demand and loaded through the shared ImageLoader. onCreate applies the
 * orientation flag, sets the layout and reads the list, then wires the pager and its page listener
 * before jumping to the start page. The page counter is refreshed on every page change and once
 * directly at start.
 */
package com.evvenix.module.sns.topic.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.UrlsBean;
import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The picture pager: the pictures of KEY_URLS, one a page, starting at KEY_CURPOS, with the page
 * number; LANDSCAPE = 1 turns the screen sideways. A tap on a picture closes it.
 */
public class ImagePagerActivity extends Activity {
    public static final String KEY_URLS = "key_urls";
    public static final String KEY_CURPOS = "key_current_pos";
    public static final String KEY_LANDSCAPE = "LANDSCAPE";

    private ArrayList<UrlsBean> urls;
    private TextView pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, so the layout is built for the chosen orientation.
        if (getIntent().getIntExtra(KEY_LANDSCAPE, 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_topic_image_pager);
        // Null when the extra is absent. It is replaced by an empty list so getCount and
        // showPageNum still work on an empty gallery.
        urls = getIntent().getParcelableArrayListExtra(KEY_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        pageNum = (TextView) findViewById(R.id.pager_num);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PicturesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        // Clamps the start page: with 5 URLs, 9 becomes 4 and -2 becomes 0. With none, min gives
        // -1 and max lifts it to 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra(KEY_CURPOS, 0), urls.size() - 1));
        pager.setCurrentItem(current, false);
        // Called directly because starting on page 0, which is already current, fires no page
        // change.
        showPageNum(current);
    }

    private void showPageNum(int position) {
        // Pages count from 0 but show from 1: position 2 of 5 reads "3/5".
        pageNum.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page must be added to the container here; destroyItem removes this same view
            // when the pager drops the page.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(urls.get(position).getUrl(), image, GlobalDefine.gloablImageWhiteOption);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
