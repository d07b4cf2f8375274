package com.mob.adsdk.msad.banner;

import android.view.View;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.msad.NativeAd;

/** The own banner advert: its view, as the app gets it and as its click is handled. */
public final class BannerAdapter implements NativeAd {
    private final AdContext adSlot;
    private View view;

    public BannerAdapter(AdContext adSlot) {
        this.adSlot = adSlot;
    }

    public void setAdView(View view) {
        this.view = view;
    }

    @Override
    public AdContext getAdSlot() {
        return adSlot;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        return adSlot.adData.interactionType;
    }
}
