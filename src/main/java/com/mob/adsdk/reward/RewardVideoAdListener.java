package com.mob.adsdk.reward;

/** What the app hears of a reward video advert. */
public interface RewardVideoAdListener {
    void onAdLoad(MobRewardVideo video);

    void onVideoCached();

    void onAdShow();

    void onAdExpose();

    void onAdClick();

    void onAdClosed();

    void onVideoComplete();

    void onReward(boolean verified, int amount, String name);

    void onAdError(int code, String message);
}
