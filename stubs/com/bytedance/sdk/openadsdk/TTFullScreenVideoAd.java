package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for a ByteDance full-screen video advert: shown over the activity, it tells its
 * listener of its show, taps and end.
 */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
