/*
 * Wraps one loaded native feed response for the host's native-ad interface. Text and image getters
 * read straight from the response. bindAdToView wires the click views and starts a visibility
 * poll, and bindMediaView embeds a video view when the material is video. Clicks, and the first
 * visible exposure of each container, are logged through the loader's shared upLogMap and
 * forwarded to the host listener; the exposure also goes through BDNativeListener.reportExposure.
 * bindAdToView must run before clicks or destroy have a container to act on.
 */
package com.mob.ad.plugins.thirteen.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.mob.adsdk.nativ.feeds.AdInteractionListener;
import com.mob.adsdk.nativ.feeds.AdMediaListener;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BDAdDataAdapter implements View.OnClickListener, MobNativeAd {
    public ViewGroup adContainer;
    private NativeResponse nativeResponse;
    private BDNativeAdLoader loader;
    private BDNativeListener nativeListener;
    /**
     * Static, so the one-second click throttle is shared by every adapter instance rather than
     * kept per ad.
     */
    private static long lastClickTime;
    private AdInteractionListener interactionListener;
    /**
     * Container ids, as strings, that have already been reported as exposed. Two containers with
     * the same id, such as two without an id (both stored as "-1"), count as one exposure.
     */
    private ArrayList<String> exposedContainerIds = new ArrayList<>();

    public BDAdDataAdapter(BDNativeAdLoader loader, NativeResponse ob, BDNativeListener listener) {
        this.loader = loader;
        this.nativeResponse = ob;
        this.nativeListener = listener;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void bindAdToView(Activity activity, ViewGroup viewGroup, List<View> clickViews, AdInteractionListener adInteractionListener) {
        adContainer = viewGroup;
        this.interactionListener = adInteractionListener;
        for (View v : clickViews) {
            v.setOnClickListener(this);
        }
        // The first exposure check runs 500 ms after binding, and onADExposure keeps re-posting
        // itself until the container is visible.
        adContainer.postDelayed(onADExposure, 500);
    }

    @Override
    public void bindMediaView(ViewGroup viewGroup, AdMediaListener adMediaListener) {
        if (nativeListener != null && adMediaListener != null) {
            // Stored on the listener so that its video download callbacks reach this media
            // listener.
            nativeListener.setMediaListener(adMediaListener);
        }
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            // Non-video material leaves the view group untouched. For video, the existing children
            // are replaced by a single XNativeView that fills the group (-1 is MATCH_PARENT).
            viewGroup.removeAllViews();
            XNativeView video = new XNativeView(viewGroup.getContext());
            viewGroup.addView(video, new FrameLayout.LayoutParams(-1, -1));
            video.setNativeItem(nativeResponse);
            video.setNativeViewClickListener(new NativeVideoClickListener());
            if (nativeResponse.isAutoPlay()) {
                video.render();
            }
        }
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public ArrayList<String> getImgUrls() {
        ArrayList<String> imgs = new ArrayList<>();
        // A null multi-picture list means a single-image ad. Otherwise only the multi-picture URLs
        // are returned, without the main image URL.
        if (nativeResponse.getMultiPicUrls() == null) {
            imgs.add(nativeResponse.getImageUrl());
        } else {
            for (String img : nativeResponse.getMultiPicUrls()) {
                imgs.add(img);
            }
        }
        return imgs;
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public void setVideoMute(boolean mute) {

    }

    /**
     * Returns true when at least one second has passed since the previous call.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 1000) {
            flag = true;
        }
        // Updated even when a click is rejected, so taps repeated faster than once a second keep
        // being dropped: clicks at 0, 800 and 1600 ms let only the first one through.
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            nativeResponse.handleClick(view);
            //=====上报点击信息
            ViewUtils.collectViewInfo(adContainer, loader.upLogMap);
            AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().clickReport);
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        }
    }

    @Override
    public void destroy() {
        if (adContainer != null) {
            // Cancels a pending or re-posted exposure check; if no container was ever bound,
            // nothing was posted.
            adContainer.removeCallbacks(onADExposure);
        }
    }

    public Runnable onADExposure = new Runnable() {
        @Override
        public final void run() {
            // Skips when the listener is missing or this container id has already been counted,
            // which also ends the polling.
            if (nativeListener != null && !exposedContainerIds.contains("" + adContainer.getId())) {
                if (ViewUtils.isViewVisible(adContainer)) {
                    //=====上报曝光信息
                    ViewUtils.collectViewInfo(adContainer, loader.upLogMap);
                    AdLogUploader.report(loader.upLogMap, loader.getSdkAdInfo().exposureReport);
                    exposedContainerIds.add("" + adContainer.getId());
                    nativeListener.reportExposure();
                } else {
                    // Not yet visible, so check again in 500 ms, repeating until the container is
                    // visible or destroy removes the callback.
                    adContainer.postDelayed(onADExposure, 500);
                }
            }
        }
    };
}
