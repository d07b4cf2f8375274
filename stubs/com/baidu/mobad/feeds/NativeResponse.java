package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/** Stands in for the Baidu ad SDK's native advert (see BaiduNative and XAdNativeResponse). */
public interface NativeResponse {
    MaterialType getMaterialType();

    boolean isAutoPlay();

    String getIconUrl();

    List<String> getMultiPicUrls();

    String getImageUrl();

    String getTitle();

    String getDesc();

    /** A tap on the advert's view: the SDK opens the advert and tells its listener. */
    void handleClick(View view);

    /** The advert's view is shown. */
    void recordImpression(View view);

    enum MaterialType {
        NORMAL, VIDEO
    }
}
