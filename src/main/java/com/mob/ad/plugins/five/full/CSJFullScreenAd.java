/*
 * Wraps a loaded full-screen video ad from the ad SDK behind the host's FullScreenAd interface;
 * showing does nothing when the wrapped ad is null.
 */
package com.mob.ad.plugins.five.full;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mob.adsdk.fullscreen.FullScreenAd;

public class CSJFullScreenAd implements FullScreenAd {
    private TTFullScreenVideoAd videoAd;

    public CSJFullScreenAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void showAd(Activity activity) {
        if (null != videoAd) {
            videoAd.showFullScreenVideoAd(activity);
        }
    }
}
