/*
 * Supplies the banner's pages. Each page is a new ImageView that loads one advert's picture, and a
 * click on it reports that advert's index in the list. In infinite mode the count is
 * Integer.MAX_VALUE and pages map onto the list by remainder, so the pager can keep turning
 * forward.
 */
package com.evvenix.support.lib.autoScrollViewpager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.AdvertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pages of a banner: one picture an advert. With the infinite loop on, the pages go round the
 * list without end (page n shows advert n % size).
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        /** position is the advert's index in the list. */
        void onClick(int position, AdvertBean advert);
    }

    private final Activity activity;
    private final ArrayList<AdvertBean> adverts;
    private OnItemClickListener onItemClickListener;
    private boolean infiniteLoop;

    public BannerPagerAdapter(Activity activity, ArrayList<AdvertBean> adverts) {
        this.activity = activity;
        this.adverts = adverts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages even in infinite mode, which keeps the remainder below from
        // ever dividing by size 0.
        return infiniteLoop && !adverts.isEmpty() ? Integer.MAX_VALUE : adverts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        // With 3 adverts, page 7 shows advert 7 % 3 = 1. Without the loop, the page number equals
        // the advert's position.
        final int position = page % adverts.size();
        final AdvertBean advert = adverts.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(advert.getImage_url(), imageView, GlobalDefine.gloablImageWhiteOption);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the page was built still
                // applies.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, advert);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        // The page object is its ImageView, so removing that view removes the page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its view itself.
        return view == object;
    }
}
