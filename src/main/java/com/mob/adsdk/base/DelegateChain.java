package com.mob.adsdk.base;

import android.app.Activity;

/**
 * A link of a loader's chain: a plug-in's loader of one network, or the Mob loader itself, which
 * is the next link of each plug-in and serves the strategy's rest and the own Mob advert.
 */
public interface DelegateChain {
    void setNext(DelegateChain next);

    DelegateChain getNext();

    /** The strategy entry that this link loads. */
    Object getSdkAdInfo();

    Activity getActivity();
}
