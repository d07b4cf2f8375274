/*
 * One object stands for every advert kind, and its shown flag and listener fields are shared, so
 * the show fires once per advert, reaching only the listeners set by then.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.e.k;

import java.util.List;

/**
 * Part of the ByteDance ad SDK stand-in: the placeholder advert that every load answers, a solid
 * shape showing its slot's code id. Once on screen it tells its listener of its show, a tap of
 * its click for each kind of advert; a splash ends after 5 s unless the app counts down itself,
 * and a video (shown in a dialog over the activity) ends when the dialog is closed.
 */
final class PlaceholderAd implements TTSplashAd, TTNativeExpressAd, TTRewardVideoAd, TTFullScreenVideoAd, TTFeedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final k material;
    private final String codeId;
    private final TextView view;
    private boolean shown;
    private boolean sdkCountdown = true;
    private TTSplashAd.AdInteractionListener splashListener;
    private ExpressAdInteractionListener expressListener;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private TTFeedAd.AdInteractionListener feedListener;

    PlaceholderAd(Context context, String codeId) {
        this.codeId = codeId;
        material = new k(codeId);
        view = new TextView(context);
        view.setText(codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watch(view);
        view.setOnClickListener(this::clicked);
    }

    /** The advert shows once the view is on screen. */
    private void watch(final View target) {
        if (target.isAttachedToWindow()) {
            target.post(() -> onScreen(target));
        }
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.post(() -> onScreen(v));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void onScreen(View target) {
        // Later calls return here, so a listener set after the first show never gets onAdShow. A
        // view that is hidden at attach is tried again only on its next attach.
        if (shown || !target.isShown()) {
            return;
        }
        shown = true;
        if (splashListener != null) {
            splashListener.onAdShow(view, 1);
            if (sdkCountdown) {
                MAIN.postDelayed(splashListener::onAdTimeOver, 5000);
            }
        }
        if (expressListener != null) {
            expressListener.onAdShow(view, 1);
        }
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        if (fullScreenListener != null) {
            fullScreenListener.onAdShow();
        }
        if (feedListener != null) {
            feedListener.onAdShow(this);
        }
    }

    private void clicked(View v) {
        if (splashListener != null) {
            splashListener.onAdClicked(v, 3);
        }
        if (expressListener != null) {
            expressListener.onAdClicked(v, 3);
        }
        if (rewardListener != null) {
            rewardListener.onAdVideoBarClick();
        }
        if (fullScreenListener != null) {
            fullScreenListener.onAdVideoBarClick();
        }
        if (feedListener != null) {
            feedListener.onAdClicked(v, this);
        }
    }

    /** A video or interstitial: the placeholder in a dialog over the activity; closing it ends the video. */
    private void showOver(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (expressListener instanceof TTNativeExpressAd.AdInteractionListener) {
                ((TTNativeExpressAd.AdInteractionListener) expressListener).onAdDismiss();
            }
            if (rewardListener != null) {
                rewardListener.onVideoComplete();
                // Closing the dialog at any moment grants a verified reward of 1, named by the
                // code id, with no check of how long it played.
                rewardListener.onRewardVerify(true, 1, codeId);
                rewardListener.onAdClose();
            }
            if (fullScreenListener != null) {
                fullScreenListener.onVideoComplete();
                fullScreenListener.onAdClose();
            }
        });
        dialog.show();
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        splashListener = listener;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void render() {
        MAIN.post(() -> {
            if (expressListener != null) {
                // The sizes are read when the post runs, so they are 0 by 0 if the view has not
                // been laid out yet.
                expressListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    @Override
    public void destroy() {
        // Only the express listener is dropped, so splash, reward, full-screen and feed listeners
        // still get calls.
        expressListener = null;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    /**
     * The callback is ignored, so no dislike choice ever reaches it.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        showOver(activity);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showOver(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        showOver(activity);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        showOver(activity);
    }

    @Override
    public String getTitle() {
        return codeId;
    }

    @Override
    public String getDescription() {
        return codeId;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    /** The feed advert's own view is the app's container: its show, and taps on its click views. */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, TTFeedAd.AdInteractionListener listener) {
        feedListener = listener;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(this::clicked);
        }
        watch(container);
    }
}
