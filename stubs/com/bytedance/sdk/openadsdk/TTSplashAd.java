package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for a ByteDance splash advert: its view, and the callbacks of its taps and its end.
 */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    /** The app counts down itself: the advert does not end on its own. */
    void setNotAllowSdkCountdown();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
