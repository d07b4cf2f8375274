package com.mob.adsdk.nativ.feeds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A native (feed) advert: its texts and pictures, which the app shows in its own views. */
public interface MobNativeAd {
    String getTitle();

    String getDesc();

    String getIconUrl();

    ArrayList<String> getImgUrls();

    int getInteractionType();

    /** The app's views of the advert are in container; a tap on a click view opens the advert. */
    void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void destroy();

    default int getAdPatternType() {
        return 0;
    }

    /** Plays the advert's video, if it has one, in container. */
    default void bindMediaView(ViewGroup container, AdMediaListener listener) {
    }

    default int getECPM() {
        return 0;
    }

    default void setVideoMute(boolean mute) {
    }
}
