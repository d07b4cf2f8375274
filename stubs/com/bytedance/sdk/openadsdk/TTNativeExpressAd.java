package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for a ByteDance express (ready-drawn) feed advert.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
