package com.mob.adsdk.reward;

/** The app's options for a reward video advert. */
public interface RewardOption {
    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    int getOrientation();
}
