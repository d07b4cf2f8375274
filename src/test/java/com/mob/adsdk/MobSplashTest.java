package com.mob.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.control.MobAdvert;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.R;
import com.evvenix.support.lib.ucm.UcmManager;
import com.mob.adsdk.activity.WebViewActivity;
import com.mob.adsdk.bridge.AdCache;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashAdLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import server.StandInServer;

/**
 * The Mob ad SDK from the app's start, with the advert config's splash source 13 (Mob): the
 * strategy's network links fail in turn (the CSJ one with no advert for its slot) and Mob's own
 * splash shows; and a strategy with nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class MobSplashTest {
    private static StandInServer server;

    /** The stand-in server on a copy of its data whose advert config names Mob for the splash. */
    @BeforeClass
    public static void startServer() throws IOException {
        Path source = Paths.get("stubs/server/data");
        Path data = Files.createTempDirectory("mobad");
        for (Path path : Files.walk(source).collect(Collectors.toList())) {
            Files.copy(path, data.resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        Path config = data.resolve("advert_config.json");
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("\"source_type\": 1}", "\"source_type\": 13}").getBytes("UTF-8"));
        // The splash's CSJ link has no slot at the network: it answers no advert and hands on.
        Path strategies = data.resolve("mobad.json");
        Files.write(strategies, new String(Files.readAllBytes(strategies), "UTF-8").replace("\"codeId\": \"887000001\"", "\"codeId\": \"\"").getBytes("UTF-8"));
        server = new StandInServer(data.toFile());
        server.start(0);
        server.routeAppTraffic();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static boolean hit(String prefix) {
        return server.advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    /** Launcher, agreement, then the main screen, as the app starts. */
    private static MainActivity startApp() {
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agreement = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        StandIn.waitFor(() -> "3".equals(AdvertPerference.getConfigVersion())
                && "1".equals(UcmManager.getInstance().getConfig("f_switch_advert_splash")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Tells the activity's window whether the user sees it, as the window manager (which
     * Robolectric does not run) does; a visible window is drawn each frame, which is slow here.
     */
    private static void seen(Activity activity, boolean visible) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, visible));
    }

    @Test
    public void ownSplashShowsWithItsCountdownIsTrackedOpensItsPageAndCloses() {
        MainActivity main = startApp();
        StandIn.waitFor(() -> main.findViewById(R.id.splash_iv) != null);
        assertTrue(hit("mobad.strategy mob_splash_1"));
        StandIn.waitFor(() -> hit("/beacon/csj/load?slot=887000001"));
        View picture = main.findViewById(R.id.splash_iv);
        View splash = (View) picture.getParent();
        assertTrue(((TextView) main.findViewById(R.id.splash_skip)).getText().toString().startsWith("跳过 | "));

        // Seen on screen for half a second: its show is tracked.
        seen(main, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        seen(main, false);
        StandIn.waitFor(() -> hit("/beacon/mob/show?ad=mob101"));

        picture.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://landing.mob.example/map-trial.html", page.getStringExtra("urlIntent"));
        StandIn.waitFor(() -> hit("/beacon/mob/click?ad=mob101&type=0"));

        // Five seconds of countdown, then the main screen alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isAttachedToWindow());
        assertTrue(main.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void strategyOfAnUnknownPlugInAndNetworksWithoutAdvertEndsInNoAdvert() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] error = {0};
        new SplashAdLoader(host, (ViewGroup) host.findViewById(android.R.id.content), null, "mob_splash_nofill", new SplashAdListener() {
            @Override
            public void onLoaded(SplashAd ad) {
            }

            @Override
            public void onError(int code, String message) {
                error[0] = code;
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }
        }, 3000).loadAd();
        StandIn.waitFor(() -> error[0] != 0);
        // The unknown plug-in is skipped; the last link, GDT's without an advert, tells the app (5004).
        assertEquals(5004, error[0]);
        StandIn.waitFor(() -> hit("mobad.strategy mob_splash_nofill"));
    }

    @Test
    public void splashWhoseRequestTimesOutShowsTheSplashDownloadedAfterAnEarlierTimeout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] errors = {0};
        AdvertLoadListener listener = new AdvertLoadListener() {
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdError() {
                errors[0]++;
            }
        };
        // The own splash's picture is slow: the splash times out, and the picture is kept once it comes.
        CountDownLatch picture = new CountDownLatch(1);
        server.holdPicture("/images/splash.png", picture);
        new MobAdvert(host).getSplashAdvert(listener);
        StandIn.waitFor(server::pictureHalfSent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, errors[0]);
        picture.countDown();
        StandIn.waitFor(() -> !AdCache.isUsed(1));

        // The next splash times out before the server answers: the kept one shows.
        new MobAdvert(host).getSplashAdvert(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(host.findViewById(R.id.splash_iv));
        assertEquals(1, errors[0]);
    }
}
