package com.mob.adsdk.reward;

/** A loaded reward video advert. */
public interface MobRewardVideo {
    /** Plays the advert on its own full screen. */
    void showAd();
}
