package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ByteDance ad SDK's advert loader. It does no network work: a load answers, on
 * the main thread, one placeholder advert that shows its slot's code id, or the SDK's "no advert"
 * error (20001) when the slot has no code id.
 */
public class TTAdNative {
    private static final int NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** Runs the answer on the main thread: the advert, or the error when the slot has none. */
    private void answer(AdSlot adSlot, final Answer answer, final Errors errors) {
        final boolean filled = adSlot.codeId != null && !adSlot.codeId.isEmpty();
        // The advert and its view are built on the calling thread before the post.
        final PlaceholderAd ad = filled ? new PlaceholderAd(context, adSlot.codeId) : null;
        MAIN.post(() -> {
            if (filled) {
                answer.with(ad);
            } else {
                errors.onError(NO_AD, "no ad");
            }
        });
    }

    private interface Answer {
        void with(PlaceholderAd ad);
    }

    private interface Errors {
        void onError(int code, String message);
    }

    /**
     * The timeout is ignored, and the answer comes on a later turn of the main loop.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, listener::onSplashAdLoad, listener::onError);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answer(adSlot, ad -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)), listener::onError);
    }

    /**
     * Banner, interaction and draw loads each answer the same single express placeholder.
     */
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, ad -> listener.onFeedAdLoad(Collections.singletonList(ad)), listener::onError);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, ad -> {
            listener.onRewardVideoAdLoad(ad);
            // Cached follows load at once, because nothing is downloaded.
            listener.onRewardVideoCached();
        }, listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, ad -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
        }, listener::onError);
    }
}
