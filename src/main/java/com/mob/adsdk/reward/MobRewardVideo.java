package com.mob.adsdk.reward;

import android.app.Activity;

/** A loaded reward video advert. */
public interface MobRewardVideo {
    /** Plays the advert on its own full screen. */
    void showAd();

    /** Plays the advert, telling the network the scene in which it shows. */
    default void showRewardVideoAd(Activity activity, MobRitScenes scenes, String sceneDesc) {
        showAd();
    }

    default boolean hasShown() {
        return false;
    }

    default int getECPM() {
        return 0;
    }

    default long getExpireTimestamp() {
        return 0;
    }
}
