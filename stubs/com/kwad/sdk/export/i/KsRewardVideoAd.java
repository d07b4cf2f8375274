package com.kwad.sdk.export.i;

import android.app.Activity;

import com.kwad.sdk.video.VideoPlayConfig;

/** Stands in for the Kuaishou ad SDK's reward video advert (see com.kwad.sdk.KsAdSDK). */
public interface KsRewardVideoAd {
    void showRewardVideoAd(Activity activity, VideoPlayConfig config);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
