package com.mob.adsdk.msad;

import android.view.View;

import com.mob.adsdk.action.AdContext;

/** An own Mob advert on screen, as AdClickHandler and DownloadHelper handle its click. */
public interface NativeAd {
    AdContext getAdSlot();

    View getAdView();

    /** 0 the SDK's web page, 1 a download, 2 the browser. */
    int getInteractionType();
}
