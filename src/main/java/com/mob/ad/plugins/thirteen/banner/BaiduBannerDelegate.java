/*
 * Loads a banner by creating the ad SDK's AdView inside the caller's container, and acts as this
 * plugin's link in the delegate chain for that request. The constructor prepares the report map
 * and the listener pair that BaiduBannerListener uses; loadAd builds the view, and the listener
 * reads it back through getAdView when the ad is ready, shown or clicked.
 */
package com.mob.ad.plugins.thirteen.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.mob.ad.plugins.thirteen.common.BaiduConfig;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

public class BaiduBannerDelegate implements BannerAdDelegate, DelegateChain, PublicMethodKeeper {
    private AdView adView;
    private Activity activity;
    private DelegateChain nextChain;
    private ViewGroup container;
    private MobADSize adSize;
    private AdRequest sdkAdInfo;
    private AdListenerHolder<BannerAdListener> callback = null;
    public BaiduBannerListener adListener;
    /**
     * Shared with BaiduBannerListener, which adds error and view fields to it before each report.
     */
    public HashMap<String,Object> upLogMap;


    public BaiduBannerDelegate(Activity activity, ViewGroup container, MobADSize adSize,
                               AdRequest sdkAdInfo, BannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.sdkAdInfo = sdkAdInfo;
        this.adSize =adSize;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        // The SDK version comes from BaiduConfig, which looks it up by reflection and caches it
        // once found.
        upLogMap.put("sdk_ver",BaiduConfig.getAdxVer());
        callback = new AdListenerHolder<>(this,listener);
        adListener = new BaiduBannerListener(this,callback);
    }


    @Override
    public void loadAd() {

        // The request is reported before the container check, so a load without a container still
        // counts as a request.
        AdLogUploader.reportRequest(upLogMap);
        if (container != null) {
            if (adView != null) {
                // A repeated load destroys the previous view before replacing it.
                adView.destroy();
            }
            adView = new AdView(activity, sdkAdInfo.slotId);
            adView.setListener(adListener);
            // Clearing the container first leaves the new AdView as its only child.
            container.removeAllViews();
            container.addView(adView);
        }else {
            callback.onError(227,"使用了废弃的构造方法");
        }
    }


    public View getAdView() {
        return adView;
    }

    @Override
    public void setNext(DelegateChain next) {
        nextChain = next;
    }

    @Override
    public DelegateChain getNext() {
        return nextChain;
    }

    @Override
    public void destroy() {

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
