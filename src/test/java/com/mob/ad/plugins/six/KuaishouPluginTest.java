/*
 * Loads reward slot "mob_reward_ks", whose first Kuaishou link has no fill. The test keeps the
 * loaded video and shows it itself. It reads the first child of the dialog's content frame as the
 * advert, expects the code "6000001" and clicks it. Five seconds of looper time pass, then the
 * space-separated event string and the load, show and click beacons for that code are checked.
 */
package com.mob.ad.plugins.six;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.reward.RewardVideoAdLoader;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Mob ad SDK's Kuaishou plug-in (six) over the Kuaishou stand-in: a reward video slot whose
 * first Kuaishou link has no fill and hands on to the next, whose video plays, is tapped, is
 * tracked and rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouPluginTest {
    /**
     * A static ClassRule, so one server serves the class and hit() can be static.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    private static boolean hit(String prefix) {
        return SERVER.get().advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    @Test
    public void rewardVideoAfterNoFillLinkPlaysIsTappedTrackedAndRewards() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobRewardVideo[] video = {null};
        // Each callback appends its name and a space, except closed, so the expected string ends
        // without a trailing space.
        StringBuilder events = new StringBuilder();
        new RewardVideoAdLoader(host, "mob_reward_ks", new RewardVideoAdListener() {
            public void onAdLoad(MobRewardVideo ad) { video[0] = ad; }
            public void onVideoCached() { events.append("cached "); }
            public void onAdShow() { events.append("show "); }
            public void onAdExpose() { events.append("expose "); }
            public void onAdClick() { events.append("click "); }
            public void onAdClosed() { events.append("closed"); }
            public void onVideoComplete() { events.append("complete "); }
            public void onReward(boolean verified, int amount, String name) { events.append("reward "); }
            public void onAdError(int code, String message) { events.append("error "); }
        }, () -> 1).loadAd();
        StandIn.waitFor(() -> video[0] != null);
        video[0].showAd();
        // This assumes the dialog's content frame holds the advert as a TextView at index 0;
        // anything else throws here.
        TextView advert = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("6000001", advert.getText().toString());
        advert.performClick();
        // Advancing five seconds plays the video to its end, so complete, reward and closed all
        // arrive before the string check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("cached show expose click complete reward closed", events.toString());
        // The beacons are awaited after the event check, and all three must carry the code of the
        // second link, the one that filled.
        StandIn.waitFor(() -> hit("/beacon/ks/load?code=6000001") && hit("/beacon/ks/show?code=6000001")
                && hit("/beacon/ks/click?code=6000001"));
    }
}
