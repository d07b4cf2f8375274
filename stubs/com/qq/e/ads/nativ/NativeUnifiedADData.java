package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** Stand-in for a Tencent GDT feed advert: its texts, and the app's views bound to it. */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    double getAppPrice();

    int getECPM();

    String getECPMLevel();

    int getPictureHeight();

    int getPictureWidth();

    int getVideoDuration();

    int getAppScore();

    long getDownloadCount();

    boolean isAppAd();

    /** The container's show and taps on the click views are the advert's. */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void destroy();
}
