package com.mob.adsdk.draw;

import android.view.View;

import java.util.List;

/** What the app hears of draw adverts: their views, ready to be put in the feed. */
public interface DrawAdListener {
    void onError(int code, String message);

    void onAdLoad(List<View> adViews);

    void onAdExposure();

    void onAdClicked();
}
