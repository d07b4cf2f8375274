/*
 * Runs the Baidu plug-in end to end under Robolectric against a StandInServer whose data is copied
 * and edited once for the whole class. Each ad test loads through one loader, waits for the loaded
 * callback, then shows the advert and taps it, finding it by its text. It then polls the server's
 * recorded advert hits for the beacons that carry the same code. The splash test follows the real
 * app start instead: launcher, agreement dialog, config fetch, and then MainActivity. Listeners
 * append their callbacks to a StringBuilder, so the order of events is checked as one exact
 * string.
 */
package com.mob.ad.plugins.thirteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.R;
import com.evvenix.support.lib.ucm.UcmManager;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;

/**
 * The Mob ad SDK's Baidu plug-in (thirteen) over the Baidu stand-in: the app's splash of source
 * 13, whose strategy's first Baidu link has no fill and hands on to the next, which shows; and the
 * reward, interstitial, feed and express loaders, each advert shown and tapped, with the link's
 * trackers reported.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduPluginTest {
    /**
     * Shared by every test in the class: set in startServer, read by hit() and stopped in
     * stopServer.
     */
    private static StandInServer server;

    /** The stand-in server on a copy of its data: the splash of source 13, its slot served by Baidu links. */
    @BeforeClass
    public static void startServer() throws IOException {
        Path source = Paths.get("stubs/server/data");
        // A fresh temporary directory, so the text edits below never touch the data under
        // stubs/server/data.
        Path data = Files.createTempDirectory("mobad");
        // Files.walk lists each directory before its entries, so a folder exists before the files
        // inside it are copied.
        for (Path path : Files.walk(source).collect(Collectors.toList())) {
            Files.copy(path, data.resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        Path config = data.resolve("advert_config.json");
        // String.replace leaves the text unchanged when nothing matches, so a spacing change in
        // the JSON would silently keep the old source type.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("\"source_type\": 1}", "\"source_type\": 13}").getBytes("UTF-8"));
        Path slots = data.resolve("mobad.json");
        // The order of the two replaces matters: the old mob_splash_1 is renamed first, then
        // Baidu's slot takes the freed name. Reversed, Baidu's slot would become mob_splash_1 and
        // then both slots would end as mob_splash_own.
        Files.write(slots, new String(Files.readAllBytes(slots), "UTF-8").replace("\"mob_splash_1\"", "\"mob_splash_own\"")
                .replace("\"mob_splash_baidu\"", "\"mob_splash_1\"").getBytes("UTF-8"));
        server = new StandInServer(data.toFile());
        server.start(0);
        server.routeAppTraffic();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A prefix match, so a recorded hit with more text after the given prefix still counts.
     */
    private static boolean hit(String prefix) {
        return server.advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    /** A host activity whose window the user sees, as the window manager (which Robolectric does not run) tells it. */
    private static Activity seenHost() {
        // Only the feed and express tests use this host, because they attach adverts to its
        // content view; the other tests use a plain built activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // dispatchAppVisibility is hidden on ViewRootImpl, so it is reached by reflection with its
        // boolean parameter type named explicitly.
        ReflectionHelpers.callInstanceMethod(host.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return host;
    }

    /** The view showing that text, under root. */
    private static View find(View root, String text) {
        // The search is depth first in child order and returns the first view whose text equals
        // the given text exactly, or null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appSplashHandsNoFillOnAndShowsBaiduAdvertTrackedAndTapped() {
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Runs the main looper's pending tasks so that the agreement dialog fragment is committed
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agreement = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        // Blocks until the advert config (version 3) and the splash switch have arrived, because
        // the splash decision depends on both.
        StandIn.waitFor(() -> "3".equals(AdvertPerference.getConfigVersion())
                && "1".equals(UcmManager.getInstance().getConfig("f_switch_advert_splash")));
        // Advances the paused main looper by 600 ms so that delayed tasks run; the launcher has
        // then started its next activity, whose intent is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so MainActivity is
        // built from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        StandIn.waitFor(() -> find(main.getWindow().getDecorView(), "7000002") != null);
        // After the rename in startServer, mob_splash_1 names Baidu's splash slot.
        assertTrue(hit("mobad.strategy mob_splash_1"));
        // Code 7000002 belongs to the strategy's second Baidu link, the one that fills.
        StandIn.waitFor(() -> hit("/beacon/bd/load?code=7000002") && hit("/beacon/bd/show?code=7000002"));
        find(main.getWindow().getDecorView(), "7000002").performClick();
        StandIn.waitFor(() -> hit("/beacon/bd/click?code=7000002"));

        // Baidu dismisses its splash after five seconds: the main screen alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The advert view is gone from the whole window, so find returns null.
        assertEquals(null, find(main.getWindow().getDecorView(), "7000002"));
        assertTrue(main.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void rewardVideoPlaysIsTappedAndRewards() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store the loaded video, since a captured
        // local must stay effectively final.
        MobRewardVideo[] video = {null};
        StringBuilder events = new StringBuilder();
        new RewardVideoAdLoader(host, "mob_reward_baidu", new RewardVideoAdListener() {
            public void onAdLoad(MobRewardVideo ad) { video[0] = ad; }
            public void onVideoCached() { events.append("cached "); }
            public void onAdShow() { events.append("show "); }
            public void onAdExpose() { }
            public void onAdClick() { events.append("click "); }
            public void onAdClosed() { events.append("closed"); }
            public void onVideoComplete() { }
            public void onReward(boolean verified, int amount, String name) { events.append("reward "); }
            public void onAdError(int code, String message) { events.append("error "); }
        }, () -> 1).loadAd();
        StandIn.waitFor(() -> video[0] != null);
        video[0].showAd();
        // The video is shown in a dialog, so the view to tap is found in the latest dialog's
        // window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7000003").performClick();
        // Five seconds let the video finish and close. onAdExpose and onVideoComplete append
        // nothing, so they are absent from the expected string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // An exact match, so any error, repeated callback or change in order fails the test.
        assertEquals("cached show click reward closed", events.toString());
        StandIn.waitFor(() -> hit("/beacon/bd/show?code=7000003") && hit("/beacon/bd/click?code=7000003"));
    }

    @Test
    public void interstitialShowsAtOnceAndIsTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder events = new StringBuilder();
        new InterstitialAdLoader(host, "mob_inter_baidu", new InterstitialAdListener() {
            public void onAdError(int code, String message) { events.append("error "); }
            public void onAdLoaded(InterstitialAd ad) {
                events.append("loaded ");
                ad.setInteractionListener(() -> events.append("click"));
            }
            public void onAdClosed() { }
            public void onAdExposure() { events.append("exposure "); }
        }).loadAd();
        // The test never calls a show method on the interstitial, so it waits for a dialog to
        // appear already showing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7000004").performClick();
        // Every event is appended on the calling thread by the time performClick returns, so no
        // wait is needed before comparing.
        assertEquals("loaded exposure click", events.toString());
        StandIn.waitFor(() -> hit("/beacon/bd/show?code=7000004") && hit("/beacon/bd/click?code=7000004"));
    }

    @Test
    public void feedAdvertBoundIsSeenAndTapped() {
        Activity host = seenHost();
        MobNativeAd[] ad = {null};
        StringBuilder events = new StringBuilder();
        new NativeAdLoader(host, "mob_feed_baidu", new NativeAdListener() {
            public void onAdError(int code, String message) { events.append("error "); }
            public void onAdLoaded(List<MobNativeAd> ads) { ad[0] = ads.get(0); }
            public void onAdClosed() { }
            public void onAdExposure() { events.append("exposure "); }
        }).loadAd();
        StandIn.waitFor(() -> ad[0] != null);
        // The feed advert's title carries its code, which is also used in the beacon paths checked
        // below.
        assertEquals("7000005", ad[0].getTitle());
        FrameLayout item = new FrameLayout(host);
        TextView title = new TextView(host);
        item.addView(title);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(item);
        // Only the title is passed as a clickable view, so the tap on the title below is what must
        // produce "click".
        ad[0].bindAdToView(host, item, Collections.singletonList(title), () -> events.append("click"));
        // 600 ms on the main looper lets the exposure be reported before the tap, giving the order
        // "exposure click".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        title.performClick();
        assertEquals("exposure click", events.toString());
        StandIn.waitFor(() -> hit("/beacon/bd/show?code=7000005") && hit("/beacon/bd/click?code=7000005"));
    }

    @Test
    public void expressAdvertRendersIsSeenAndTapped() {
        Activity host = seenHost();
        NativeExpressAd[] ad = {null};
        StringBuilder events = new StringBuilder();
        new NativeExpressAdLoader(host, new MobADSize(-1, -2), "mob_express_baidu", new NativeExpressAdListener() {
            public void onAdError(int code, String message) { events.append("error "); }
            public void onAdLoaded(NativeExpressAd loaded) { ad[0] = loaded; }
            public void onAdClosed() { }
            public void onAdExposure() { events.append("exposure "); }
            public void onRenderFail() { events.append("fail "); }
            public void onRenderSuccess() { events.append("rendered "); }
        }).loadAd();
        StandIn.waitFor(() -> ad[0] != null);
        View view = ad[0].getExpressAdView();
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        // The listener is set before rendering so that the tap below reaches it.
        ad[0].setInteractionListener(() -> events.append("click"));
        ad[0].render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The rendered view must contain the advert's code as text; find searches only under this
        // view.
        assertNotNull(find(view, "7000006"));
        view.performClick();
        // "rendered" must come before "exposure", so a render failure or a missing exposure
        // changes the string.
        assertEquals("rendered exposure click", events.toString());
        StandIn.waitFor(() -> hit("/beacon/bd/show?code=7000006") && hit("/beacon/bd/click?code=7000006"));
    }
}
