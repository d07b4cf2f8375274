/*
 * Downloads an own reward video on a worker thread and reports load and cache, or error 211, to
 * the app on the main thread. showAd then files the advert under a number in a static table and
 * starts RewardActivity with that number, and getRewardVideoAD returns the advert for it.
 * downloadRewardVideoAD fills the slot and the video path that the getters give.
 */
package com.mob.adsdk.msad.reward;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.activity.RewardActivity;
import com.mob.adsdk.bridge.AdFileCache;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.RewardOption;
import com.mob.adsdk.reward.RewardVideoAdListener;

import java.util.HashMap;

/**
 * The own reward video advert: its video downloaded, then played by RewardPage in RewardActivity,
 * which finds it by the number passed under key.
 */
public final class RewardVideoAD implements MobRewardVideo {
    public static final String key = "mob_reward_video_ad";
    /**
     * Keyed by show number. showAd clears it before each put, so it holds at most the latest shown
     * advert, and a lookup of an earlier number gets null.
     */
    private static final SparseArray<RewardVideoAD> shown = new SparseArray<>();

    private final Activity activity;
    private final RewardOption option;
    private final HashMap<String, Object> request;
    private final RewardVideoAdListener listener;
    private final AdContext adSlot = new AdContext();
    private String videoPath;

    public RewardVideoAD(Activity activity, RewardOption option, HashMap<String, Object> request, RewardVideoAdListener listener) {
        this.activity = activity;
        this.option = option;
        this.request = request;
        this.listener = listener;
    }

    /** Downloads the video; the app then hears onAdLoad and onVideoCached, or the error. */
    public void downloadRewardVideoAD(final AdResponse response) {
        // The slot is filled before the download starts, so it is ready when the listener hears
        // onAdLoad.
        adSlot.init(response, request);
        AdLogUploader.executor.execute(() -> {
            try {
                // Runs on AdLogUploader's two-thread pool. An empty assetUrls list throws here and
                // ends in the catch below, as a failed download does.
                videoPath = AdFileCache.downloadVideo(activity, response.assetUrls.get(0));
                HandlerBridge.getInstance().post(() -> {
                    listener.onAdLoad(this);
                    listener.onVideoCached();
                });
            } catch (Throwable t) {
                HandlerBridge.getInstance().post(() -> listener.onAdError(211, "内容加载出错"));
            }
        });
    }

    @Override
    public void showAd() {
        synchronized (shown) {
            // SparseArray keeps its keys in ascending order, so keyAt(size - 1) is the largest:
            // the first show gets 1, and a show while 1 is held gets 2.
            int number = shown.size() == 0 ? 1 : shown.keyAt(shown.size() - 1) + 1;
            shown.clear();
            shown.put(number, this);
            activity.startActivity(new Intent(activity, RewardActivity.class).putExtra(key, number));
        }
    }

    public static RewardVideoAD getRewardVideoAD(int number) {
        synchronized (shown) {
            return shown.get(number);
        }
    }

    public RewardVideoAdListener getListener() {
        return listener;
    }

    public AdContext getAdSlot() {
        return adSlot;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public RewardOption getRewardOption() {
        return option;
    }
}
