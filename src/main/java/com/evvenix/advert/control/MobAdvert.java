package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.mob.adsdk.config.AdConfigManager;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.nativ.express.NativeExpressAd;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.nativ.express.NativeExpressAdLoader;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.nativ.feeds.NativeAdLoader;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;
import com.mob.adsdk.splash.SplashInteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Mob's adverts through its ad SDK (com.mob.adsdk): the splash over the screen, the native feed
 * adverts of the news list and the express adverts of the news detail. Each load tries the
 * networks of the Mob server's strategy for the slot, then Mob's own advert.
 */
public class MobAdvert extends SDKAdvert {
    /** True forces the Mob source everywhere, to try Mob's adverts. */
    public static final boolean mobAdTest = false;
    /** The app's ids at the Mob ad server. */
    private static final String APP_ID = "mob_ow_1001";
    private static final String SPLASH_SLOT_ID = "mob_splash_1";
    private static final String FEED_SLOT_ID = "mob_feed_1";
    private static final String DETAIL_SLOT_ID = "mob_detail_1";
    private static final int SPLASH_TIMEOUT = 3000;

    private final List<MobNativeAd> mFeedAds = new ArrayList<>();
    private final List<NativeExpressAd> mDetailAds = new ArrayList<>();
    private List<AdvertDetailBean> mResultData = new ArrayList<>();

    static {
        AdConfigManager.getInstance().setAppId(APP_ID);
    }

    public MobAdvert(Activity activity) {
        super(activity, AdvertManager.ADVERT_PROVIDER_MOB);
    }

    /**
     * The SDK is set up (with the app's id, as this class loads): a listener waiting on it goes on.
     * The splash advert is loaded where it shows (getSplashAdvert).
     */
    public static void initAdvertConfig(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdSuccess();
        }
    }

    /** Shows the splash advert over the screen; the listener is told when it closes or none loads. */
    @Override
    public void getSplashAdvert(final AdvertLoadListener listener) {
        final View[] shown = {null};
        // A network's splash (CSJ) gives its container as its view: what the splash adds to the container is removed at its end.
        final ViewGroup container = (ViewGroup) mActivity.findViewById(android.R.id.content);
        final int appViews = container.getChildCount();
        new SplashAdLoader(mActivity, container, null, SPLASH_SLOT_ID, new SplashAdListener() {
            @Override
            public void onLoaded(SplashAd ad) {
                shown[0] = ad.getAdView();
                // A network's splash reports its show and click, and ends, once the app listens to it.
                ad.setInteractionListener(new SplashInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (shown[0] == container) {
                    container.removeViews(appViews, container.getChildCount() - appViews);
                } else {
                    remove(shown[0]);
                }
                listener.onAdError();
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClosed() {
                if (shown[0] == container) {
                    container.removeViews(appViews, container.getChildCount() - appViews);
                } else {
                    remove(shown[0]);
                }
                listener.onAdSuccess();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }
        }, SPLASH_TIMEOUT).loadAd();
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Loads a native advert (one a load, whatever the count) for the news list. */
    @Override
    public void getNewsListAdvert(int count, int bigImage, final AdvertLoadListener listener) {
        new NativeAdLoader(mActivity, FEED_SLOT_ID, new NativeAdListener() {
            @Override
            public void onAdError(int code, String message) {
                mResultData = new ArrayList<>();
                listener.onAdError();
            }

            @Override
            public void onAdLoaded(List<MobNativeAd> ads) {
                mResultData = new ArrayList<>();
                for (MobNativeAd ad : ads) {
                    mResultData.add(bean(mFeedAds.size()));
                    mFeedAds.add(ad);
                }
                listener.onAdSuccess();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
            }
        }).loadAd();
    }

    /** Loads an express advert as wide as the screen for the news detail. */
    @Override
    public void getNewsDetailAdvert(int count, int bigImage, final AdvertLoadListener listener) {
        new NativeExpressAdLoader(mActivity, new MobADSize(-1, -2), DETAIL_SLOT_ID, new NativeExpressAdListener() {
            @Override
            public void onAdError(int code, String message) {
                mResultData = new ArrayList<>();
                listener.onAdError();
            }

            @Override
            public void onAdLoaded(NativeExpressAd ad) {
                mResultData = new ArrayList<>();
                mResultData.add(bean(mDetailAds.size()));
                mDetailAds.add(ad);
                listener.onAdSuccess();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onRenderSuccess() {
            }
        }).loadAd();
    }

    private static AdvertDetailBean bean(int index) {
        AdvertDetailBean bean = new AdvertDetailBean();
        bean.setProvider(AdvertManager.ADVERT_PROVIDER_MOB);
        bean.setSdk_advert_index(index);
        return bean;
    }

    @Override
    public List<AdvertDetailBean> getAdvertResultData() {
        return mResultData;
    }

    @Override
    public void clearFeedAdvertData() {
        for (MobNativeAd ad : mFeedAds) {
            ad.destroy();
        }
        for (NativeExpressAd ad : mDetailAds) {
            ad.destroy();
        }
        mFeedAds.clear();
        mDetailAds.clear();
    }

    /** Shows native advert number sdkPos in the list item's views (title, picture) and binds its clicks. */
    @Override
    public boolean bindNewsFeedAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkPos, int position, int subPosition) {
        if (container == null || sdkPos < 0 || sdkPos >= mFeedAds.size()) {
            return false;
        }
        MobNativeAd ad = mFeedAds.get(sdkPos);
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setText(ad.getTitle());
            } else if (view instanceof ImageView && !ad.getImgUrls().isEmpty()) {
                Glide.with(mActivity).load(ad.getImgUrls().get(0)).into((ImageView) view);
            }
        }
        ad.bindAdToView(mActivity, container, clickViews, null);
        return true;
    }

    /** Puts express advert number sdkPos into the container. */
    @Override
    public boolean bindNewsDetailAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkPos, int position, int subPosition) {
        if (container == null || sdkPos < 0 || sdkPos >= mDetailAds.size()) {
            return false;
        }
        NativeExpressAd ad = mDetailAds.get(sdkPos);
        remove(ad.getExpressAdView());
        container.removeAllViews();
        container.addView(ad.getExpressAdView());
        ad.render();
        return true;
    }
}
