package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.XinxiliuConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the ad-network wrappers (TouTiao, LeDou, Mob): the load reports of their feed
 * slots to the ad server, and the answers of a network that has no advert to give, which a
 * wrapper replaces where its SDK loads one.
 */
public abstract class SDKAdvert implements IBaseAdvert {
    protected final Activity mActivity;
    private final String mProvider;

    protected SDKAdvert(Activity activity, String provider) {
        this.mActivity = activity;
        this.mProvider = provider;
    }

    /** Nothing to set up: a listener waiting on the splash is told there is no advert. */
    public static void initAdvertConfig(AdvertLoadListener listener) {
        noAdvert(listener);
    }

    protected static void noAdvert(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        noAdvert(listener);
    }

    @Override
    public void getFindBannerAdvert(AdvertLoadListener listener) {
        noAdvert(listener);
    }

    public void getNewsListAdvert(int count, int bigImage, AdvertLoadListener listener) {
        noAdvert(listener);
    }

    public void getNewsDetailAdvert(int count, int bigImage, AdvertLoadListener listener) {
        noAdvert(listener);
    }

    /** The adverts of the last feed load, in order; sdk_advert_index points into the network's own list. */
    public List<AdvertDetailBean> getAdvertResultData() {
        return new ArrayList<>();
    }

    public void clearFeedAdvertData() {
    }

    /** Puts the network's advert number sdkPos into the container; false when there is none. */
    public boolean bindNewsFeedAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkPos, int position, int subPosition) {
        return false;
    }

    public boolean bindNewsDetailAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkPos, int position, int subPosition) {
        return bindNewsFeedAdvertView(container, dislikeContainer, views, clickViews, sdkPos, position, subPosition);
    }

    /** Reports as failed each slot of the list that this source (sourceType) was to fill. */
    public void newsListFailedReport(Activity activity, List<XinxiliuConfigBean.IndexBean> indexList, int sourceType) {
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            int[] sources = indexBean == null ? null : indexBean.getSource_type();
            for (int i = 0; sources != null && i < sources.length; i++) {
                if (sources[i] == sourceType) {
                    newsListFailedReport(activity, indexBean.getIndex(), i + 1);
                }
            }
        }
    }

    public void newsListFailedReport(Activity activity, int position, int subPosition) {
        AdvertManager.reportSdkLoadFail(activity, reportParams(activity, position, subPosition));
    }

    public void newsListSuccessReport(Activity activity, int position, int subPosition) {
        AdvertManager.reportSdkLoad(activity, reportParams(activity, position, subPosition));
    }

    private Map<String, String> reportParams(Activity activity, int position, int subPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("params[type]", "load");
        params.put("params[position]", AdvertManager.getConfigValue(activity, AdvertManager.NEWS) + position);
        params.put("params[sub_position]", String.valueOf(subPosition));
        params.put("params[business]", mProvider);
        return params;
    }
}
