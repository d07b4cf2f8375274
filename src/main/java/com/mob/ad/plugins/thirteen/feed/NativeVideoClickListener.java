package com.mob.ad.plugins.thirteen.feed;

import com.baidu.mobads.component.XNativeView;
import com.mob.adsdk.utils.MobAdLogger;

/**
 * Hears taps on a feed advert's video player. Baidu's player opens the advert itself; the
 * click is reported by the advert's click views (BDAdDataAdapter), so a tap is only logged.
 */
public class NativeVideoClickListener implements XNativeView.INativeViewClickListener {
    @Override
    public void onNativeViewClick(XNativeView view) {
        MobAdLogger.d("bd video clicked");
    }
}
