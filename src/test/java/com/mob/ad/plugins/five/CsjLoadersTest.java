/*
 * Drives each Mob SDK loader type against slot "mob_csj_1", and one no-fill case on
 * "mob_csj_nofill". Each listener appends event names to heard. seenAndTapped() waits for a view
 * showing the CSJ code "887000003" and for its load and show beacons, clicks it, then waits for
 * the click beacon. Each test ends by comparing heard as an ordered list, so callback order is
 * part of what is checked.
 */
package com.mob.ad.plugins.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.mob.adsdk.draw.DrawAdListener;
import com.mob.adsdk.draw.DrawAdLoader;
import com.mob.adsdk.fullscreen.FullScreenAd;
import com.mob.adsdk.fullscreen.FullScreenAdListener;
import com.mob.adsdk.fullscreen.FullScreenAdLoader;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Mob SDK's loaders as an app calls them, each through the CSJ plug-in of the slot's strategy:
 * the advert loads, shows and is tapped, and its show and click trackers are called.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjLoadersTest {
    /**
     * JUnit makes a fresh test instance for each test method, so this per-instance Rule gives
     * every test its own server and its own recorded hits.
     */
    @Rule
    public final StandIn.Server server = new StandIn.Server();

    /**
     * A resumed plain Activity; its content frame receives the advert views the listeners add.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback names in arrival order; the tests compare the whole list, so an extra, missing or
     * reordered event fails.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Matches by prefix, so a recorded hit passes whatever follows the given text.
     */
    private boolean hit(String prefix) {
        return server.get().advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    /** The CSJ placeholder under root is seen and tapped: its show and click trackers are called. */
    private void seenAndTapped(View root) {
        // The view is found first and the beacons are awaited second. The click happens only after
        // the show beacon, so the click beacon cannot be what satisfied an earlier wait.
        StandIn.waitFor(() -> CsjPluginTest.find(root, "887000003") != null);
        StandIn.waitFor(() -> hit("/beacon/csj/load?slot=887000003") && hit("/beacon/csj/show?slot=887000003"));
        // The view is looked up again here because the first lookup only ran inside the polling
        // lambda.
        CsjPluginTest.find(root, "887000003").performClick();
        StandIn.waitFor(() -> hit("/beacon/csj/click?slot=887000003"));
    }

    private ViewGroup content() {
        return (ViewGroup) host.findViewById(android.R.id.content);
    }

    @Test
    public void nativeExpressAdvertRendersInPlaceOfItsViewAndIsTracked() {
        // -1 and -2 equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, passed as width
        // and height.
        new NativeExpressAdLoader(host, new MobADSize(-1, -2), "mob_csj_1", new NativeExpressAdListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoaded(NativeExpressAd ad) {
                // The express view is placed in the content frame before render() is called, so it
                // is already in the window when rendering reports back.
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
        // For CSJ, rendered is expected before exposure; the GDT test expects exposure first.
        assertEquals(List.of("rendered", "exposure", "click"), heard);
    }

    @Test
    public void feedAdvertBoundToTheAppsViewsIsTracked() {
        // The app's own title view sits inside item. Because the search in seenAndTapped is
        // limited to item, the placeholder must end up inside that bound view.
        TextView title = new TextView(host);
        FrameLayout item = new FrameLayout(host);
        item.addView(title);
        new NativeAdLoader(host, "mob_csj_1", new NativeAdListener() {
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoaded(List<MobNativeAd> ads) {
                title.setText(ads.get(0).getTitle());
                content().addView(item);
                // The title is the only view passed as clickable, and the click callback adds
                // "click" to heard.
                ads.get(0).bindAdToView(host, item, Collections.singletonList(title), () -> heard.add("click"));
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }
        }).loadAd();
        seenAndTapped(item);
        assertEquals(List.of("exposure", "click"), heard);
    }

    @Test
    public void csjLinkWithoutAdvertHandsOnToTheLoaderWhichShowsMobsOwnAdvertOrEnds() {
        // The no-fill slot still ends in onAdLoaded, with an advert whose title is asserted below;
        // onAdError must not fire.
        new NativeAdLoader(host, "mob_csj_nofill", new NativeAdListener() {
            @Override
            public void onAdError(int code, String message) {
                heard.add("feed error " + code);
            }

            @Override
            public void onAdLoaded(List<MobNativeAd> ads) {
                heard.add("feed " + ads.get(0).getTitle());
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdExposure() {
            }
        }).loadAd();
        // Exactly one event is awaited before the check, so an error arriving instead of the load
        // would show up as the wrong first entry.
        StandIn.waitFor(() -> heard.size() == 1);
        assertEquals("feed 赛季通行证", heard.get(0));

        // Draw adverts have no own Mob advert: after the CSJ link the loader ends in "no advert".
        new DrawAdLoader(host, "mob_csj_nofill", new DrawAdListener() {
            @Override
            public void onError(int code, String message) {
                heard.add("draw error " + code);
            }

            @Override
            public void onAdLoad(List<View> adViews) {
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClicked() {
            }
        }).loadAd();
        // Two events in total: the feed's from above and the draw loader's error.
        StandIn.waitFor(() -> heard.size() == 2);
        // 204 is the error code passed to onError after the CSJ link gives no advert.
        assertEquals("draw error 204", heard.get(1));
        StandIn.waitFor(() -> hit("mobad.log 204 mob_csj_nofill"));
        // Exactly two load beacons with slot=none are expected: one from each of the two loads on
        // the no-fill slot.
        StandIn.waitFor(() -> server.get().advertHits().stream().filter(h -> h.equals("/beacon/csj/load?slot=none")).count() == 2);
    }

    @Test
    public void interstitialShowsOverTheScreenIsTrackedAndCloses() {
        new InterstitialAdLoader(host, "mob_csj_1", new InterstitialAdListener() {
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
        }).loadAd();
        // The interstitial opens as a dialog, so the test waits for one and searches its decor
        // view rather than the content frame.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        seenAndTapped(dialog.getWindow().getDecorView());
        // After dismiss(), idle() runs the tasks queued on the main looper, so a close callback
        // delivered through it is in heard before the assert.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exposure", "click", "closed"), heard);
    }

    @Test
    public void rewardVideoPlaysIsTrackedAndRewardsAtItsEnd() {
        // onAdLoad shows the video at once. The last constructor argument is an orientation
        // supplier that returns portrait.
        new RewardVideoAdLoader(host, "mob_csj_1", new RewardVideoAdListener() {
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
        // The reward is reported as verified, and it comes after the click and before the close.
        assertEquals(List.of("show", "click", "reward true", "closed"), heard);
    }

    @Test
    public void fullScreenVideoLoadsShowsAndIsTracked() {
        // No dismiss follows in this test, so only exposure and click are expected, with no close
        // event.
        new FullScreenAdLoader(host, "mob_csj_1", new FullScreenAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoaded(FullScreenAd ad) {
                ad.showAd(host);
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }

            @Override
            public void onAdVideoBarClick() {
                heard.add("click");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        }, Configuration.ORIENTATION_PORTRAIT).loadAd();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        seenAndTapped(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(List.of("exposure", "click"), heard);
    }

    @Test
    public void drawAdvertViewsGoToTheAppAndAreTracked() {
        new DrawAdLoader(host, "mob_csj_1", new DrawAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdLoad(List<View> adViews) {
                // Only the first returned view is added; seenAndTapped then looks for the
                // placeholder under the content frame.
                content().addView(adViews.get(0));
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }

            @Override
            public void onAdClicked() {
                heard.add("click");
            }
        }).loadAd();
        seenAndTapped(content());
        assertEquals(List.of("exposure", "click"), heard);
        // A recorded hit beginning with the strategy entry for this slot shows the loader
        // requested the slot's strategy.
        assertTrue(hit("mobad.strategy mob_csj_1"));
    }
}
