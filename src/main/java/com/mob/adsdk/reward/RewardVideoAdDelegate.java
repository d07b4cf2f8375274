package com.mob.adsdk.reward;

import com.mob.adsdk.base.Delegate;

/** A loader of reward video adverts (the Mob loader, or a network's plug-in). */
public interface RewardVideoAdDelegate extends Delegate {
    void loadAd();
}
