/*
 * Wraps feed requests to the openadsdk SDK for the delegate chain. loadAd reports the request and
 * asks for one advert with a 690 by 388 image, and the SDK answers through onError or
 * onFeedAdLoad. Each loaded advert is wrapped in an inner CsjFeedAd, and the list goes to the app,
 * which later calls bindAdToView on it. Because CsjFeedAd is an inner class, its show and click
 * handlers write into this delegate's upLogMap, report to its trackers and reach its listener
 * holder.
 */
package com.mob.ad.plugins.five.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.feeds.AdInteractionListener;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.mob.adsdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one feed advert per loadAd call and hands it to the app as a MobNativeAd, whose views the
 * app binds; its show and taps are reported to the entry's trackers.
 */
public class FeedAdDelegate implements DelegateChain, NativeAdDelegate, TTAdNative.FeedAdListener, PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    private TTAdNative adNative;
    /**
     * Shared by every report from this delegate and by each CsjFeedAd it creates, so view info and
     * error fields written once stay in later reports.
     */
    public HashMap<String, Object> upLogMap;
    private AdListenerHolder<NativeAdListener> listenerHolder;

    public FeedAdDelegate(Activity activity, AdRequest sdkAdInfo, NativeAdListener adListener) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        // One instance per delegate; each loadAd call reuses it.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // One advert is asked for, but onFeedAdLoad wraps every advert the SDK returns.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdInfo.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // Error fields remain in upLogMap, so later show or click reports from this delegate carry
        // them as well.
        upLogMap.put("errcode", code);
        upLogMap.put("errmsg", message);
        // Failures go to the same load trackers as a success; the error fields mark them.
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        listenerHolder.notifyError(code, message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // The load is reported once for the whole batch, before the wrappers are built.
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        List<MobNativeAd> nativeAds = new ArrayList<>();
        for (TTFeedAd ad : ads) {
            // Each wrapper keeps its own SDK advert, while the log map and trackers stay those of
            // this delegate.
            nativeAds.add(new CsjFeedAd(ad));
        }
        // An empty list from the SDK reaches the app as an empty list.
        listenerHolder.getListener().onAdLoaded(nativeAds);
    }

    /** One loaded feed advert: its texts for the app's views; no pictures. */
    private final class CsjFeedAd implements MobNativeAd {
        /**
         * The SDK advert whose fields and events this wrapper passes on.
         */
        private final TTFeedAd ad;

        CsjFeedAd(TTFeedAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public ArrayList<String> getImgUrls() {
            return new ArrayList<>();
        }

        @Override
        public int getInteractionType() {
            // Passed through unchanged from the SDK advert.
            return ad.getInteractionType();
        }

        @Override
        public void bindAdToView(Activity activity, final ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
            // The SDK watches the container for the show and counts taps on the views in
            // clickViews.
            ad.registerViewForInteraction(container, clickViews, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTFeedAd feedAd) {
                    // Info is collected from the container the app bound, not from the view that
                    // was tapped.
                    ViewUtils.collectViewInfo(container, upLogMap);
                    AdLogUploader.report(upLogMap, sdkAdInfo.clickTrackers);
                    // The app's interaction listener is optional; the click reaches the trackers
                    // even when it is null.
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(TTFeedAd feedAd) {
                    ViewUtils.collectViewInfo(container, upLogMap);
                    AdLogUploader.report(upLogMap, sdkAdInfo.showTrackers);
                    // Exposure goes to the load listener held by the delegate, not to the
                    // interaction listener passed to bindAdToView.
                    listenerHolder.getListener().onAdExposure();
                    CsjReporter.getInstance();
                    CsjReporter.reportCreative(feedAd, 4);
                }
            });
        }

        @Override
        public void destroy() {
        }
    }

    @Override
    public void setNext(DelegateChain next) {
        this.next = next;
    }

    @Override
    public DelegateChain getNext() {
        return next;
    }

    @Override
    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
