/*
 * Wraps a loaded Baidu RewardVideoAd as the host's MobRewardVideo. BDRewardVideoListener creates
 * it once the video has downloaded. Both show methods call show on the wrapped ad, ignore the
 * activity and scene arguments, and do nothing if the ad is null.
 */
package com.mob.ad.plugins.thirteen.reward;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.MobRitScenes;

public class BDRewardVideo implements MobRewardVideo {
    private RewardVideoAd rewardVideoAd;

    public BDRewardVideo(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void showRewardVideoAd(Activity activity, MobRitScenes scenes, String sceneDesc) {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    @Override
    public void showAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    @Override
    public boolean hasShown() {
        // Fixed results that are not read from the ad: hasShown is false, eCPM is 0 and the expiry
        // timestamp is 0.
        return false;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }
}
