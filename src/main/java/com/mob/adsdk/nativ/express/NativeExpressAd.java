package com.mob.adsdk.nativ.express;

import android.view.View;

/** A native express advert: a finished view that the app puts where the advert goes. */
public interface NativeExpressAd {
    View getExpressAdView();

    /** Lays the advert out; the listener hears onRenderSuccess, then onAdExposure once it is seen. */
    void render();

    void destroy();

    String getTitle();

    String getDesc();

    void setInteractionListener(ExpressAdInteractionListener listener);
}
