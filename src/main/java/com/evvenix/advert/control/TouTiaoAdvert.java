/*
 * Loads ByteDance SDK adverts and hands them to callers as the app's own AdvertDetailBeans. The
 * static initAdvertConfig starts the SDK that the loads then reach through TTAdSdk.getAdManager. A
 * splash is either only loaded, or added over the activity's content and removed when it ends.
 * Feed loads keep every express advert in mFeedAds and expose one TOUTIAO bean per advert holding
 * its index there. bindNewsFeedAdvertView later takes that index to put the advert's view into a
 * container, and clearFeedAdvertData destroys them all.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * ByteDance's adverts (头条 / 穿山甲) through its SDK: the splash, and the express feed adverts of
 * the news list and detail.
 */
public class TouTiaoAdvert extends SDKAdvert {
    /** The app's ids at the network: it has no advert slot of its own there (no code ids), so every load answers "no advert". */
    private static final String APP_ID = "5000000";
    private static final String SPLASH_CODE_ID = "";
    private static final String FEED_CODE_ID = "";
    /**
     * Milliseconds the SDK is given to load a splash before onTimeout answers with an error.
     */
    private static final int SPLASH_TIMEOUT = 3000;

    private ICloseAdvert mCloseListener;
    /**
     * Every feed advert loaded since the last clearFeedAdvertData, in load order; a bean's
     * sdk_advert_index is its place in this list.
     */
    private final List<TTNativeExpressAd> mFeedAds = new ArrayList<>();
    /**
     * Holds only the beans of the latest load, whether it succeeded or failed; it is replaced,
     * never appended to.
     */
    private List<AdvertDetailBean> mResultData = new ArrayList<>();

    public TouTiaoAdvert(Activity activity) {
        super(activity, AdvertManager.ADVERT_PROVIDER_TOUTIAO);
    }

    /** Starts the SDK; a listener waiting on the splash is told whether a splash advert loads. */
    public static void initAdvertConfig(AdvertLoadListener listener) {
        // This static method hides SDKAdvert's. A call through TouTiaoAdvert starts the SDK, while
        // a call through SDKAdvert only reports no advert.
        TTAdSdk.init(BaseApplication.mContext, new TTAdConfig.Builder().appId(APP_ID).appName(GlobalDefine.APP_NAME).build());
        if (listener != null) {
            // The splash is loaded with no container, so success here means only that one loaded;
            // nothing is shown.
            loadSplash(BaseApplication.mContext, null, listener);
        }
    }

    public void setCloseListener(ICloseAdvert listener) {
        this.mCloseListener = listener;
    }

    /** Shows the splash advert over the screen; the listener is told when it ends or none loads. */
    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        // The splash view is added to the activity's content view. listener must not be null,
        // since every outcome calls it.
        loadSplash(mActivity, (ViewGroup) mActivity.findViewById(android.R.id.content), listener);
    }

    private static void loadSplash(Context context, final ViewGroup container, final AdvertLoadListener listener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(SPLASH_CODE_ID).setImageAcceptedSize(540, 960).build();
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // An SDK error and a timeout both give the same onAdError.
                listener.onAdError();
            }

            @Override
            public void onTimeout() {
                listener.onAdError();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Without a container the advert is neither shown nor given an interaction
                // listener, so success is reported at once.
                if (container == null) {
                    listener.onAdSuccess();
                    return;
                }
                final View splashView = ad.getSplashView();
                container.addView(splashView);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping ends the splash the same way as running out of time: the view
                        // is removed and success is reported.
                        onAdTimeOver();
                    }

                    @Override
                    public void onAdTimeOver() {
                        container.removeView(splashView);
                        // Success here means the splash has finished, not that it was shown or
                        // clicked.
                        listener.onAdSuccess();
                    }
                });
            }
        }, SPLASH_TIMEOUT);
    }

    @Override
    public void getNewsListAdvert(int count, int bigImage, AdvertLoadListener listener) {
        loadFeed(count, bigImage, listener);
    }

    @Override
    public void getNewsDetailAdvert(int count, int bigImage, AdvertLoadListener listener) {
        loadFeed(count, bigImage, listener);
    }

    /** Loads count express adverts, big (1) or small; each gives a TOUTIAO bean pointing at it. */
    private void loadFeed(int count, int bigImage, final AdvertLoadListener listener) {
        // bigImage 1 asks for an express view 360 wide, and any other value asks for 120; count
        // sets how many adverts this one request asks for.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(FEED_CODE_ID).setAdCount(count)
                .setExpressViewAcceptedSize(bigImage == 1 ? 360 : 120, 0).build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load also empties mResultData, so getAdvertResultData gives no beans
                // from an earlier load.
                mResultData = new ArrayList<>();
                listener.onAdError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                mResultData = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    AdvertDetailBean bean = new AdvertDetailBean();
                    bean.setProvider(AdvertManager.ADVERT_PROVIDER_TOUTIAO);
                    // The index is taken before the add, so it is the advert's place in mFeedAds:
                    // with 2 adverts already kept, a load of 3 gives indexes 2, 3 and 4.
                    bean.setSdk_advert_index(mFeedAds.size());
                    mFeedAds.add(ad);
                    mResultData.add(bean);
                }
                listener.onAdSuccess();
            }
        });
    }

    @Override
    public List<AdvertDetailBean> getAdvertResultData() {
        return mResultData;
    }

    @Override
    public void clearFeedAdvertData() {
        // Each advert is destroyed before the list is emptied; mResultData is not touched here.
        for (TTNativeExpressAd ad : mFeedAds) {
            ad.destroy();
        }
        mFeedAds.clear();
    }

    @Override
    public boolean bindNewsFeedAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkPos, int position, int subPosition) {
        // sdkPos must be a place in mFeedAds, as set in a bean's sdk_advert_index. Any other value
        // binds nothing and returns false.
        if (container == null || sdkPos < 0 || sdkPos >= mFeedAds.size()) {
            return false;
        }
        TTNativeExpressAd ad = mFeedAds.get(sdkPos);
        // The container is emptied first so that it holds only this advert.
        container.removeAllViews();
        View adView = ad.getExpressAdView();
        // A view can have only one parent, so the advert's view is taken out of the container it
        // was last bound to before it is added here.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        // render is called only after the view is in the container.
        ad.render();
        return true;
    }
}
