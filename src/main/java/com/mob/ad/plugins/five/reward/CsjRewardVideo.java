/*
 * Wraps one loaded TTRewardVideoAd so the MobRewardVideo interface can show it and ask whether it
 * has been displayed. The shown flag starts false and becomes true only through onAdShow, which
 * CsjRewardVideoListener calls from the SDK's show callback. showRewardVideoAd turns a
 * MobRitScenes name into the matching TTAdConstant.RitScenes constant before it hands off to the
 * SDK. Both ECPM and expiry are returned as 0.
 */
package com.mob.ad.plugins.five.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.MobRitScenes;

public class CsjRewardVideo implements MobRewardVideo {

    /**
     * Fixed at construction; every show call goes through this ad.
     */
    private TTRewardVideoAd ad;
    private Activity activity;
    /**
     * Read through hasShown by CsjRewardVideoListener.onVideoError, which stops passing video
     * errors to the load callback once this is true; nothing resets it.
     */
    private boolean shown = false;

    public CsjRewardVideo(TTRewardVideoAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void showAd() {
        // Shows with the activity captured at construction and passes no scene or reward name.
        ad.showRewardVideoAd(activity);
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    /**
     * 穿山甲专用api
     */
    @Override
    public void showRewardVideoAd(final Activity activity, MobRitScenes scenes, String rewardName) {
        // Scenes are matched by their name strings, not by identity: each branch compares the
        // incoming name with one RitScenes constant's name. For example, a MobRitScenes whose name
        // equals GAME_GIFT_BONUS.getScenesName() reaches the last explicit branch.
        TTAdConstant.RitScenes ritScenes;
        String scenesName = scenes.getScenesName();
        if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.CUSTOMIZE_SCENES.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.CUSTOMIZE_SCENES;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.HOME_OPEN_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_OPEN_BONUS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.HOME_SVIP_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_SVIP_BONUS;
        } else if (TextUtils.equals(scenesName,
                TTAdConstant.RitScenes.HOME_GET_PROPS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_GET_PROPS;
        } else if (TextUtils.equals(scenesName,
                TTAdConstant.RitScenes.HOME_TRY_PROPS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_TRY_PROPS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.HOME_GET_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_GET_BONUS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.HOME_GIFT_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.HOME_GIFT_BONUS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.GAME_START_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.GAME_START_BONUS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.GAME_REDUCE_WAITING.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.GAME_REDUCE_WAITING;
        } else if (TextUtils.equals(scenesName,
                TTAdConstant.RitScenes.GAME_MORE_OPPORTUNITIES.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.GAME_MORE_OPPORTUNITIES;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.GAME_FINISH_REWARDS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.GAME_FINISH_REWARDS;
        } else if (TextUtils.equals(scenesName, TTAdConstant.RitScenes.GAME_GIFT_BONUS.getScenesName())) {
            ritScenes = TTAdConstant.RitScenes.GAME_GIFT_BONUS;
        } else {
            // Any name that matches none of the constants, including a null name, falls back to
            // CUSTOMIZE_SCENES, the same result as the first branch.
            ritScenes = TTAdConstant.RitScenes.CUSTOMIZE_SCENES;
        }
        // The activity used here is the parameter, which shadows the field, so this overload shows
        // in the caller's activity.
        ad.showRewardVideoAd(activity,ritScenes,rewardName);
    }

    /**
     * Called by CsjRewardVideoListener when the SDK reports the ad on screen.
     */
    public void onAdShow(){
        shown = true;
    }
}
