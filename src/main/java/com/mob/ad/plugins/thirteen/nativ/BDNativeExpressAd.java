/*
 * Presents one Baidu NativeResponse as the host SDK's NativeExpressAd, shown in a FeedNativeView
 * created on the loader's activity. render records the impression, binds the data to the view,
 * signals render success and starts an exposure poll, and destroy cancels that poll. A tap on the
 * view is passed to the response's handleClick. Click logging happens in BDNativeAdListener, which
 * reads getExpressAdView and getInteractionListener from this object. Title and description are
 * read straight from the response on each call.
 */
package com.mob.ad.plugins.thirteen.nativ;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.mob.ad.plugins.thirteen.common.BaiduReporter;
import com.mob.adsdk.nativ.express.ExpressAdInteractionListener;
import com.mob.adsdk.nativ.express.ExpressAdMediaListener;
import com.mob.adsdk.nativ.express.NativeExpressAd;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ViewUtils;

/**
 * Baidu native ad
 */

public class BDNativeExpressAd implements NativeExpressAd {

    private NativeResponse nativeResponse;
    private NativeExpressAdListener adListener;
    private FeedNativeView feedView;
    private BDNativeExpressLoader loader;
    private ExpressAdInteractionListener interactionListener;
    private ExpressAdMediaListener mediaListener;

    public BDNativeExpressAd(BDNativeExpressLoader loader, NativeResponse iFlyTekNativeData, NativeExpressAdListener adListener) {
        this.nativeResponse = iFlyTekNativeData;
        this.adListener = adListener;
        this.loader = loader;
        this.feedView = new FeedNativeView(loader.getActivity());
        feedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(feedView);
            }
        });
    }

    @Override
    public View getExpressAdView() {
        return feedView;
    }

    @Override
    public int getAdPatternType() {
        // Fixed values that are not read from the response: pattern type 0 here and eCPM -1 in
        // getECPM.
        return 0;
    }

    @Override
    public void destroy() {
        // Removes a pending exposure check. The runnable reposts itself while the view is
        // invisible, so without this it would keep rescheduling after destroy.
        if (feedView != null)
            feedView.removeCallbacks(onADExposure);
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }

    @Override
    public void setInteractionListener(ExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public ExpressAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setExpressAdMediaListener(ExpressAdMediaListener expressAdMediaListener) {
        this.mediaListener = expressAdMediaListener;
    }

    @Override
    public ExpressAdMediaListener getExpressAdMediaListener() {
        return mediaListener;
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void render() {
        // The impression is recorded even when adListener is null. Data binding, the
        // render-success signal and the exposure poll all need a listener.
        nativeResponse.recordImpression(feedView);
        if (adListener != null) {
            // The response must be an XAdNativeResponse; any other NativeResponse type makes this
            // cast throw ClassCastException.
            feedView.setAdData((XAdNativeResponse) nativeResponse);
            adListener.onRenderSuccess();
            // The first visibility check runs 500 ms after render.
            feedView.postDelayed(onADExposure, 500L);
        }
    }

    // Checks every 500 ms until the ad view is visible, then reports the exposure.
    public Runnable onADExposure = new Runnable() {
        // Each run either reports the exposure once and stops, or reposts itself for 500 ms later.
        // An ad that turns visible after 1.2 s is reported on the third check, at 1.5 s. The
        // BaiduReporter call uses code 8, view metrics go into upLogMap before the exposure
        // upload, and a null adListener ends the loop.
        public void run() {
            if (adListener != null) {
                if (ViewUtils.isViewVisible(feedView)) {
                    BaiduReporter.getInstance().reportAd(nativeResponse, 8);
                    ViewUtils.collectViewInfo(feedView, loader.upLogMap);
                    AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().exposureReport);
                    adListener.onAdExposure();
                } else {
                    feedView.postDelayed(onADExposure, 500L);
                }
            }
        }
    };

}
