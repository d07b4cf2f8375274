package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for a ByteDance feed advert, whose texts the app shows in its own views: a tap on one
 * of its click views is its click, its container on screen its show.
 */
public interface TTFeedAd {
    String getTitle();

    String getDescription();

    /** 4 download, 3 web page. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }
}
