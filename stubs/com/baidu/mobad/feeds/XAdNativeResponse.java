package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/**
 * Stands in for the Baidu ad SDK's native advert (see BaiduNative): the placeholder advert, a
 * picture-less normal advert titled with its ad place id; a tap on its view tells the request's
 * listener of the click.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private final BaiduNative.VideoCacheListener listener;

    XAdNativeResponse(String adPlaceId, BaiduNative.VideoCacheListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return adPlaceId;
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public void handleClick(View view) {
        listener.onAdClick();
    }

    @Override
    public void recordImpression(View view) {
    }
}
