/*
 * Adapts a loaded express ad from the SDK to the host's NativeExpressAd interface. Instead of the
 * SDK view it hands out a blank placeholder View for the host's layout. Once rendering succeeds,
 * CSJNativeExpressListener uses getParent to find the placeholder's container and swaps it for the
 * rendered SDK view. SDK interaction events go to that listener, which reads the
 * InteractionListener stored here.
 */
package com.mob.ad.plugins.five.nativ;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.express.ExpressAdInteractionListener;
import com.mob.adsdk.nativ.express.ExpressAdMediaListener;
import com.mob.adsdk.nativ.express.NativeExpressAd;

public class CSJNativeExpressAd implements NativeExpressAd {
    private AdRequest sdkAdInfo;
    private TTNativeExpressAd expressAd;
    private View adView;
    private CSJNativeExpressListener listenerProxy;
    private ExpressAdInteractionListener interactionListener;

    public CSJNativeExpressAd(AdRequest sdkAdInfo, TTNativeExpressAd mTTNativeExpressAd, CSJNativeExpressListener listenerProxy) {
        this.sdkAdInfo = sdkAdInfo;
        this.expressAd = mTTNativeExpressAd;
        this.listenerProxy = listenerProxy;

        // The placeholder shares its Context with the SDK's express view.
        adView = new View(expressAd.getExpressAdView().getContext());
        if (null != expressAd) {
            expressAd.setExpressInteractionListener(listenerProxy);
        }
    }

    @Override
    public View getExpressAdView() {
        return adView != null ? adView : null;
    }

    /**
     * Pattern type, title, description and media listener are not supplied for express ads, so
     * fixed zero, empty or null values are returned.
     */
    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void destroy() {
        expressAd.destroy();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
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
    public void setExpressAdMediaListener(ExpressAdMediaListener listener) {
    }

    @Override
    public ExpressAdMediaListener getExpressAdMediaListener() {
        return null;
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void render() {
        expressAd.render();
    }


    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public ViewGroup getParent() {
        // Returns null until the placeholder is attached to a parent, and in that case the render
        // swap is skipped.
        return adView.getParent() != null ? (ViewGroup) adView.getParent() : null;
    }
}
