/*
 * Runs the Mob SDK loaders against slot "mob_gdt_1", with the same pattern as the CSJ loader
 * tests: listeners append to heard, and seenAndTapped() checks the GDT code "4000003" and its
 * load, show and click beacons. It adds a splash test and a feed test that destroys the advert.
 * The expected orders differ from CSJ in places: for native express, exposure comes before
 * rendered. The text search reuses CsjPluginTest.find.
 */
package com.mob.ad.plugins.four;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.mob.ad.plugins.five.CsjPluginTest;
import com.mob.adsdk.interstitial.InterstitialAd;
import com.mob.adsdk.interstitial.InterstitialAdListener;
import com.mob.adsdk.interstitial.InterstitialAdLoader;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.nativ.express.NativeExpressAd;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.nativ.express.NativeExpressAdLoader;
import com.mob.adsdk.nativ.feeds.MobNativeAd;
import com.mob.adsdk.nativ.feeds.NativeAdListener;
import com.mob.adsdk.nativ.feeds.NativeAdLoader;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.reward.RewardVideoAdLoader;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Mob SDK's loaders as an app calls them, through the GDT (Tencent) plug-in of the slot's
 * strategy: the advert loads, shows and is tapped, and its show and click trackers are called.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtLoadersTest {
    /**
     * A per-instance Rule, so each test gets its own server and its own recorded hits.
     */
    @Rule
    public final StandIn.Server server = new StandIn.Server();

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private boolean hit(String prefix) {
        return server.get().advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    /** The GDT placeholder under root is seen and tapped: its show and click trackers are called. */
    private void seenAndTapped(View root) {
        // The view is found before the beacons are awaited, and the click happens only after the
        // show beacon, so the click beacon cannot precede it.
        StandIn.waitFor(() -> CsjPluginTest.find(root, "4000003") != null);
        StandIn.waitFor(() -> hit("/beacon/gdt/load?slot=4000003") && hit("/beacon/gdt/show?slot=4000003"));
        CsjPluginTest.find(root, "4000003").performClick();
        StandIn.waitFor(() -> hit("/beacon/gdt/click?slot=4000003"));
    }

    private ViewGroup content() {
        return (ViewGroup) host.findViewById(android.R.id.content);
    }

    @Test
    public void splashShowsInTheContainerIsTrackedAndEndsAfterFiveSeconds() {
        // The content frame is passed as the splash container, so seenAndTapped searches the
        // content frame.
        new SplashAdLoader(host, content(), null, "mob_gdt_1", new SplashAdListener() {
            @Override
            public void onLoaded(SplashAd ad) {
                ad.setInteractionListener(() -> heard.add("click"));
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }
        }, 3000).loadAd();
        seenAndTapped(content());
        // Moving the looper clock five seconds ahead must end the splash, which is when "closed"
        // is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("exposure", "click", "closed"), heard);
    }

    @Test
    public void nativeExpressAdvertRendersAndIsTracked() {
        new NativeExpressAdLoader(host, new MobADSize(-1, -2), "mob_gdt_1", new NativeExpressAdListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoaded(NativeExpressAd ad) {
                content().addView(ad.getExpressAdView());
                ad.setInteractionListener(() -> heard.add("click"));
                ad.render();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onRenderSuccess() {
                heard.add("rendered");
            }
        }).loadAd();
        seenAndTapped(content());
        // GDT reports exposure before rendered, the reverse of the CSJ expectation.
        assertEquals(List.of("exposure", "rendered", "click"), heard);
    }

    @Test
    public void feedAdvertIsBoundInGdtsContainerTrackedAndUnboundAgain() {
        TextView title = new TextView(host);
        FrameLayout item = new FrameLayout(host);
        item.addView(title);
        // The item is attached to the content frame before loading, unlike the CSJ feed test; the
        // check after destroy() depends on that parent.
        content().addView(item);
        // A one-slot array holds the advert so destroy() can be called after the listener returns.
        MobNativeAd[] loaded = {null};
        new NativeAdLoader(host, "mob_gdt_1", new NativeAdListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoaded(List<MobNativeAd> ads) {
                loaded[0] = ads.get(0);
                title.setText(ads.get(0).getTitle());
                ads.get(0).bindAdToView(host, item, Collections.singletonList(title), () -> heard.add("click"));
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }
        }, new FrameLayout.LayoutParams(40, 20)).loadAd();
        seenAndTapped(content());
        assertEquals(List.of("exposure", "click"), heard);
        // After destroy(), item must again be a direct child of the content frame, so any
        // container placed around it while bound has been taken away.
        loaded[0].destroy();
        assertEquals(content(), item.getParent());
    }

    @Test
    public void interstitialShowsOverTheScreenIsTrackedAndCloses() {
        new InterstitialAdLoader(host, "mob_gdt_1", new InterstitialAdListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setInteractionListener(() -> heard.add("click"));
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }
        }, null, null).loadAd();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        seenAndTapped(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // dismiss() followed by idle() lets a close callback queued on the main looper land in
        // heard before the assert.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exposure", "click", "closed"), heard);
    }

    @Test
    public void rewardVideoPlaysIsTrackedAndRewardsAtItsEnd() {
        new RewardVideoAdLoader(host, "mob_gdt_1", new RewardVideoAdListener() {
            @Override
            public void onAdLoad(MobRewardVideo video) {
                video.showAd();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdExpose() {
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward(boolean verified, int amount, String name) {
                heard.add("reward " + verified);
            }

            @Override
            public void onAdError(int code, String message) {
            }
        }, () -> Configuration.ORIENTATION_PORTRAIT).loadAd();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        seenAndTapped(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The reward is verified and falls between the click and the close.
        assertEquals(List.of("show", "click", "reward true", "closed"), heard);
    }
}
