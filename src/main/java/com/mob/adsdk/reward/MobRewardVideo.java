package com.mob.adsdk.reward;

/** A loaded reward video advert. */
public interface MobRewardVideo {
    /** Plays the advert on its own full screen. */
    void showAd();

    default int getECPM() {
        return -1;
    }

    default boolean hasShown() {
        return false;
    }

    default long getExpireTimestamp() {
        return 0;
    }

    /** Plays the advert in the scene; a network that knows no scenes just plays it. */
    default void showRewardVideoAd(android.app.Activity activity, MobRitScenes scenes, String rewardName) {
        showAd();
    }
}
