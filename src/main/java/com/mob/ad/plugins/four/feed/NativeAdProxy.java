/*
 * Drives feed adverts from the com.qq.e SDK for the delegate chain. loadAd reports the request and
 * builds a new NativeUnifiedAD with this proxy as listener, asking for one advert; onNoAD or
 * onADLoaded follows. Each advert is wrapped in an inner GdtNativeAd, which shares this proxy's
 * log map, trackers and listener holder. On bind, the wrapper moves the app's container into a
 * NativeAdContainer placed where the container was, sets the show and click listener, and then
 * binds the advert.
 */
package com.mob.ad.plugins.four.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mob.ad.plugins.four.PlatImpl;
import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.ad.plugins.four.utils.ClickInfoReader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.feeds.AdInteractionListener;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdDelegate;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one GDT feed advert per loadAd call and hands it to the app as a MobNativeAd; binding
 * wraps the app's container in GDT's NativeAdContainer, which destroy takes out again.
 */
public class NativeAdProxy implements DelegateChain, NativeAdDelegate, NativeADUnifiedListener, PublicMethodKeeper {
    /**
     * Shared by every report from this proxy and its wrappers; fields written once, such as error
     * or click info, stay in later reports.
     */
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private AdRequest sdkAdInfo;
    /**
     * Handed unchanged to each advert's bindAdToView.
     */
    private FrameLayout.LayoutParams logoParams;
    private AdListenerHolder<NativeAdListener> listenerHolder;

    public NativeAdProxy(Activity activity, AdRequest sdkAdInfo, NativeAdListener adListener, FrameLayout.LayoutParams logoParams) {
        this.activity = activity;
        this.sdkAdInfo = sdkAdInfo;
        this.logoParams = logoParams;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // A new NativeUnifiedAD is made on each call, so each load has its own request object.
        new NativeUnifiedAD(activity, sdkAdInfo.appId, sdkAdInfo.codeId, this).loadData(1);
    }

    @Override
    public void onNoAD(AdError error) {
        upLogMap.put("errcode", error.getErrorCode());
        upLogMap.put("errmsg", error.getErrorMsg());
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        // Errors go to the same load trackers as a success, marked by the error fields.
        listenerHolder.notifyError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // Reported once for the whole batch before the wrappers are built; an empty batch reaches
        // the app as an empty list.
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        List<MobNativeAd> nativeAds = new ArrayList<>();
        for (NativeUnifiedADData ad : ads) {
            nativeAds.add(new GdtNativeAd(ad));
        }
        listenerHolder.getListener().onAdLoaded(nativeAds);
    }

    /**
     * Adapts one advert to MobNativeAd and remembers the container it was bound to, so destroy can
     * unwrap it.
     */
    private final class GdtNativeAd implements MobNativeAd {
        private final NativeUnifiedADData ad;
        /**
         * Null until bindAdToView runs; while it is null, destroy skips the unwrapping.
         */
        private ViewGroup boundContainer;

        GdtNativeAd(NativeUnifiedADData ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDesc();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public ArrayList<String> getImgUrls() {
            // A copy, so changes the app makes to the returned list do not reach the advert's own
            // list.
            return new ArrayList<>(ad.getImgList());
        }

        @Override
        public int getInteractionType() {
            // App adverts map to 1 and all others to 0.
            return ad.isAppAd() ? 1 : 0;
        }

        @Override
        public void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
            // A new wrapper is made on each bind.
            NativeAdContainer adContainer = new NativeAdContainer(activity);
            ViewGroup parent = (ViewGroup) container.getParent();
            // The container leaves its parent before joining the wrapper, since a view can have
            // only one parent; the wrapper takes its index and layout params, so a container at
            // index 2 leaves the wrapper at index 2 with the same size rules.
            if (parent != null) {
                int index = parent.indexOfChild(container);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                parent.removeView(container);
                parent.addView(adContainer, index, params);
            }
            // Without a parent, the wrapper is not attached to any parent here and only holds the
            // container.
            adContainer.addView(container);
            boundContainer = container;
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // Show trackers are sent first, then the app's load listener is told, then the
                    // advert info is reported.
                    AdLogUploader.report(upLogMap, sdkAdInfo.showTrackers);
                    listenerHolder.getListener().onAdExposure();
                    AdInfoReader.getInstance().reportAdInfo(upLogMap, ad, 4);
                }

                @Override
                public void onADClicked() {
                    // Click info from the advert is written into the map before the report, so the
                    // click report carries it.
                    ClickInfoReader.getInstance().fillClickInfo(ad, upLogMap);
                    AdLogUploader.report(upLogMap, sdkAdInfo.clickTrackers);
                    // The interaction listener is optional; the trackers get the click either way.
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onADError(AdError error) {
                }

                @Override
                public void onADStatusChanged() {
                }
            });
            // The SDK binds to the wrapper rather than the app's container, with the logo layout
            // params and the app's click views.
            ad.bindAdToView(activity, adContainer, logoParams, clickViews);
        }

        @Override
        public void destroy() {
            // Runs only after a bind; the advert itself is destroyed in every case.
            if (boundContainer != null) {
                PlatImpl.removeNativeAdContainer(boundContainer);
            }
            ad.destroy();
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
