/*
 * Requests one express banner from TTAdSdk for an activity and links this delegate into the
 * framework's delegate chain. The constructor builds the reporting map and a CsjBannerListener.
 * loadAd reports the request, builds an AdSlot, destroys any previous banner and starts the load;
 * results arrive on the listener's callbacks. upLogMap is public and shared with that listener,
 * which writes error codes and view details into it before each report.
 */
package com.mob.ad.plugins.five.banner;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.ad.plugins.five.csj.CsjInit;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.banner.BannerAdDelegate;
import com.mob.adsdk.banner.BannerAdListener;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

public class CsjBannerDelegate implements BannerAdDelegate, DelegateChain, PublicMethodKeeper {
    private DelegateChain next;
    private Activity activity;
    private MobADSize adSize;
    private AdRequest sdkAdInfo;
    private CsjBannerListener bannerListener;

    private TTAdNative adNative;
    private String codeId;
    /**
     * Log fields are shared with CsjBannerListener and nothing here removes entries, so a value
     * such as errcode stays in the map for every later report from this delegate.
     */
    public HashMap<String, Object> upLogMap;

    public CsjBannerDelegate(Activity activity, MobADSize adSize, AdRequest infoMap, BannerAdListener adListener) {
        this.activity = activity;
        this.sdkAdInfo = infoMap;
        this.adSize = adSize;
        // The ad manager comes from TTAdSdk, which CsjInit initializes.
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        this.codeId = infoMap.codeId;

        // The map starts from the request's own fields, plus the SDK version read by
        // CsjInit.getAdxVer.
        upLogMap = AdLogUploader.createLogMap(infoMap);
        upLogMap.put("sdk_ver", CsjInit.getAdxVer());

        // The holder receives this delegate together with the host listener, so error
        // notifications can be tied back to this chain link.
        this.bannerListener = new CsjBannerListener(activity, this, new AdListenerHolder<BannerAdListener>(this, adListener));

    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);

        // A width of zero or less falls back to 600, and a height of zero or less becomes 0. For
        // example, a 0 x 0 size requests an express view of 600 x 0.
        float w = adSize.getWidth() > 0 ? adSize.getWidth() : 600.0F;
        float h = adSize.getHeight() > 0 ? adSize.getHeight() : 0.0F;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)//期望模板广告view的size
                .build();

        //加载广告
        bannerListener.destroyAd();
        // The previous banner was destroyed just above, so reloading through the same delegate
        // releases the old express ad first. All outcomes come back through bannerListener.
        adNative.loadBannerExpressAd(adSlot, this.bannerListener);
    }

    @Override
    public void destroy() {
        // Releases the current express ad, if any, through the listener that owns it.
        if (bannerListener != null) {
            bannerListener.destroyAd();
        }
    }

    public CsjBannerListener getBannerAdListener() {
        return bannerListener;
    }

    @Override
    public void setNext(DelegateChain next) {
        this.next = next;
    }

    @Override
    public DelegateChain getNext() {
        return this.next;
    }

    @Override
    public AdRequest getSdkAdInfo() {
        return this.sdkAdInfo;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }
}
