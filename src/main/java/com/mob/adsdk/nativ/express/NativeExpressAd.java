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

    default ExpressAdInteractionListener getInteractionListener() {
        return null;
    }

    /** 0 a picture, 1 a video. */
    default int getAdPatternType() {
        return 0;
    }

    default void setExpressAdMediaListener(ExpressAdMediaListener listener) {
    }

    default ExpressAdMediaListener getExpressAdMediaListener() {
        return null;
    }

    default int getECPM() {
        return -1;
    }
}
