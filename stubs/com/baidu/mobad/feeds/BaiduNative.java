package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Baidu ad SDK's native (feed) request (Baidu's ad service is not available
 * here): no network work. A request answers one plain placeholder advert, an XAdNativeResponse
 * whose title is the ad place id and whose view is a solid block carrying it; an empty ad place
 * id answers Baidu's no-fill error.
 */
public class BaiduNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final VideoCacheListener listener;

    public BaiduNative(Context context, String adPlaceId, VideoCacheListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            } else {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(adPlaceId, listener));
                listener.onNativeLoad(ads);
            }
        });
    }

    /** Stands in for the Baidu native listener: loads, failures, video downloads, clicks and the landing page's close. */
    public interface VideoCacheListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onAdClick();
    }
}
