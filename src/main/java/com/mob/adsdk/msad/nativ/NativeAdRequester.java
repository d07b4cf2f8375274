package com.mob.adsdk.msad.nativ;

import android.app.Activity;

import com.mob.adsdk.action.AdContext;

/** Gives an own native (feed) advert to its presenter; the app shows its texts and pictures itself. */
public final class NativeAdRequester {

    public NativeAdRequester(Activity activity) {
    }

    public void load(AdContext adSlot, NativeAdPresenter presenter) {
        presenter.present(adSlot);
    }
}
