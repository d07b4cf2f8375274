/*
 * Turns each request for the app's own adverts into a call on AdvertManager or AdvertDao, and ties
 * loaded adverts to views. The splash, discover banner and flash box go straight to AdvertManager.
 * The news list, detail and comment slots go through requestSlot: it builds the position string,
 * sends ads.get and appends the first returned advert to that slot's list in an AdvertCacheUitl
 * map. The bind methods take an AdvertDetailBean, report a show, and make the given views open the
 * advert.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvenix.advert.activity.AdvertImageUtil;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.List;
import java.util.Map;

import static com.evvenix.advert.activity.AdvertCacheUitl.newsAdData;
import static com.evvenix.advert.activity.AdvertCacheUitl.newsCommentAdData;
import static com.evvenix.advert.activity.AdvertCacheUitl.newsDetailAdData;

/**
 * The app's own adverts from its ad server (ads.get) for each place AdvertControl fills: the
 * splash, the news list, detail and comment slots, the news flash box and the discover banner.
 */
public class OwnAdvert implements IBaseAdvert {
    private static final String TAG = "OwnAdvert";
    private final Activity mActivity;
    private final AdvertManager mAdvertManager;

    public OwnAdvert(Activity activity) {
        this.mActivity = activity;
        // The manager is built on the application context, while the requests, reports and Glide
        // below are given the activity itself.
        this.mAdvertManager = new AdvertManager(activity.getApplicationContext());
    }

    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        mAdvertManager.requstAdvertData(mActivity, AdvertManager.SPLASH, listener);
    }

    @Override
    public void getFindBannerAdvert(AdvertLoadListener listener) {
        mAdvertManager.requstAdvertData(mActivity, AdvertManager.BANNER_FAXIAN, listener);
    }

    /**
     * No listener is passed here, so the caller learns nothing of success or failure.
     */
    public void getNewsBannerAdvert() {
        mAdvertManager.requstAdvertData(mActivity, AdvertManager.FLASH_BOX);
    }

    /**
     * subPosition is not used; the slot key is the position as text, so each list position keeps
     * its own list in newsAdData.
     */
    public void getNewsListAdvert(int pos, int subPosition, AdvertLoadListener listener) {
        requestSlot(AdvertManager.NEWS, pos, newsAdData, String.valueOf(pos), listener);
    }

    /**
     * Every detail request shares the one NEWS_DETAIL entry in newsDetailAdData, so adverts for
     * different pos values gather in a single list in the order their replies arrive; count is not
     * used.
     */
    public void getNewsDetailAdvert(int pos, int count, AdvertLoadListener listener) {
        requestSlot(AdvertManager.NEWS_DETAIL, pos, newsDetailAdData, AdvertManager.NEWS_DETAIL, listener);
    }

    public void getCommentListAdvert(int pos, int subPosition, AdvertLoadListener listener) {
        requestSlot(AdvertManager.COMMENT, pos, newsCommentAdData, String.valueOf(pos), listener);
    }

    /**
     * Asks for the advert of the key's position (numbered by the slot when pos is above 0) and
     * adds it to the slot's list in the cache map.
     */
    private void requestSlot(String key, int pos, final Map<String, AdvertListBean> cache, final String slot, final AdvertLoadListener listener) {
        // The configured value of key gets pos appended only when pos is above 0: with a
        // configured value V, pos 3 gives V3 and pos 0 gives V alone. This string is sent as the
        // position and is also the key under which AdvertDao caches the first advert.
        String position = AdvertManager.getConfigValue(mActivity, key) + (pos > 0 ? String.valueOf(pos) : "");
        // A new dao per request, so each request carries its own listener.
        AdvertDao advertDao = new AdvertDao(mActivity);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                AdvertListBean bean = (AdvertListBean) data;
                // A reply that parsed to no bean, or to a bean with no adverts, counts as no
                // advert and leaves the cache untouched.
                if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                    listener.onAdError();
                    return;
                }
                // The first reply for a slot stores the whole bean with all its adverts; later
                // replies add only their first advert. So a reply with three adverts adds three
                // the first time and one after that.
                AdvertListBean slotList = cache.get(slot);
                if (slotList == null) {
                    cache.put(slot, bean);
                } else {
                    slotList.getData().add(bean.getData().get(0));
                }
                // Only the first advert of this reply is reported as loaded.
                AdvertManager.reportLoadEvent(mActivity, bean.getData().get(0));
                listener.onAdSuccess();
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                listener.onAdError();
            }
        });
        advertDao.requestAdvertContent(AdvertManager.getParams(mActivity, key, position), TAG, AdvertManager.REQUEST_CODE_ONE, position);
    }

    public boolean bindNewsListAdvertView(ViewGroup container, List<View> views, AdvertDetailBean bean) {
        return bind(container, views, bean);
    }

    public void bindNewsDetailAdvertView(ViewGroup container, List<View> views, AdvertDetailBean bean) {
        bind(container, views, bean);
    }

    public void bindCommentListAdvertView(ViewGroup container, List<View> views, AdvertDetailBean bean) {
        bind(container, views, bean);
    }

    /** Shows the discover banner advert's first picture in the image view. */
    public void bindFindBannerView(ImageView imageView) {
        // The banner advert is read from AdvertManager's data for BANNER_FAXIAN at index 0, not
        // from the maps that requestSlot fills.
        AdvertDetailBean bean = AdvertManager.getAdvertData(mActivity, AdvertManager.BANNER_FAXIAN, 0);
        // A missing piece anywhere, from the view down to the first image list, ends the call with
        // nothing shown and no show reported.
        if (imageView == null || bean == null || bean.getMaterials() == null || bean.getMaterials().isEmpty()
                || bean.getMaterials().get(0).getImg() == null || bean.getMaterials().get(0).getImg().isEmpty()) {
            return;
        }
        Glide.with(mActivity).load(AdvertImageUtil.getCachedImageUrl(bean.getMaterials().get(0).getImg().get(0).getUrl())).into(imageView);
        // No extra views are passed, so only the image itself opens the advert.
        bind(imageView, null, bean);
    }

    /** Reports the advert shown; a tap on the view or on any of the views opens its target. */
    private boolean bind(View container, List<View> views, final AdvertDetailBean bean) {
        // When either is null, nothing is reported or wired, and false tells the caller the advert
        // was not bound.
        if (container == null || bean == null) {
            return false;
        }
        // Each call reports a show, so binding the same advert again reports it again.
        AdvertManager.reportShowEvent(mActivity, bean);
        // One listener serves the container and all the views and holds this bean, so a later bind
        // on the same view replaces it with the new advert.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdvertManager.goToAdvertDetail(mActivity, bean);
            }
        };
        container.setOnClickListener(click);
        // A null views list binds only the container.
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(click);
            }
        }
        return true;
    }
}
