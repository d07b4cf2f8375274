package com.mob.adsdk.reward;

/** The app's options for a reward video advert. */
public interface RewardOption {
    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    int getOrientation();

    /** Whether a long video may be skipped after thirty seconds. */
    default boolean isSkipLongTime() {
        return false;
    }
}
