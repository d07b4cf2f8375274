/*
 * Starts one StandInServer for the class on a temporary copy of its data, where the advert
 * config's splash source_type is rewritten from 1 to 13. The splash test launches the app from
 * AppFlashActivity, closes the agreement dialog, waits for the config and starts MainActivity from
 * the intent the launcher recorded. It then checks the CSJ splash's beacons and that the splash
 * ends after five seconds. The second test loads a TTSplashAd directly and checks that CsjReporter
 * stops at FrequencyCounter's cap. find() is a public depth-first text search that the other
 * plug-in tests reuse.
 */
package com.mob.ad.plugins.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evvenix.StandIn;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.R;
import com.evvenix.support.lib.ucm.UcmManager;
import com.mob.ad.plugins.five.csj.CsjReporter;
import com.mob.adsdk.bridge.FrequencyCounter;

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
import java.util.stream.Collectors;

import server.StandInServer;

/**
 * The Mob SDK's CSJ (ByteDance) plug-in: the app's splash of source 13 through it, and the
 * creative report of its shown adverts with its cap.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjPluginTest {
    /**
     * Static, so the BeforeClass and AfterClass methods and the static hit() can all reach the
     * server both tests share.
     */
    static StandInServer server;

    /** The stand-in server on a copy of its data whose advert config names Mob for the splash. */
    @BeforeClass
    public static void startServer() throws IOException {
        Path source = Paths.get("stubs/server/data");
        Path data = Files.createTempDirectory("csj");
        // Files.walk lists paths in pre-order, and Files.copy of a directory creates it empty, so
        // each directory exists before the files under it are copied.
        for (Path path : Files.walk(source).collect(Collectors.toList())) {
            Files.copy(path, data.resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        Path config = data.resolve("advert_config.json");
        // Only the exact text "source_type": 1} is replaced. With different spacing nothing
        // matches, and the splash keeps its old source. The file is read and written as UTF-8.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("\"source_type\": 1}", "\"source_type\": 13}").getBytes("UTF-8"));
        server = new StandInServer(data.toFile());
        server.start(0);
        server.routeAppTraffic();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static boolean hit(String prefix) {
        return server.advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    /** The view under root that shows the text. */
    public static View find(View root, String text) {
        // The text must match exactly, and only TextViews (or subclasses) are tested.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Children are searched in index order, depth first, so the first match in pre-order wins;
        // null means no match, which the waits keep polling on.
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
    public void appSplashShowsTheCsjAdvertReportsItsShowAndClickAndEndsAfterFiveSeconds() {
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Runs the tasks already posted to the main looper, so the agreement dialog fragment is
        // added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agreement = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        // Both the config version and the splash switch must have arrived before the test lets the
        // launcher move on.
        StandIn.waitFor(() -> "3".equals(AdvertPerference.getConfigVersion())
                && "1".equals(UcmManager.getInstance().getConfig("f_switch_advert_splash")));
        // Moves the main looper's clock 600 ms ahead, so tasks posted with delays up to that run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        View root = main.getWindow().getDecorView();
        StandIn.waitFor(() -> find(root, "887000001") != null);
        View advert = find(root, "887000001");
        StandIn.waitFor(() -> hit("/beacon/csj/load?slot=887000001") && hit("/beacon/csj/show?slot=887000001"));
        // The splash advert replaces the app's own splash image, so splash_iv must be absent.
        assertTrue(main.findViewById(R.id.splash_iv) == null);

        advert.performClick();
        StandIn.waitFor(() -> hit("/beacon/csj/click?slot=887000001"));

        // Five seconds of looper time must end the splash: the advert is detached and the main
        // tabs show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(advert.isAttachedToWindow());
        assertTrue(main.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void creativesAreReportedUpToTheLimitAndAnAdvertWithoutMaterialReportsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the listener store the advert, because a lambda can only capture
        // effectively final locals.
        TTSplashAd[] loaded = {null};
        TTAdSdk.getAdManager().createAdNative(host).loadSplashAd(new AdSlot.Builder().setCodeId("887000009").build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                loaded[0] = ad;
            }
        }, 3000);
        StandIn.waitFor(() -> loaded[0] != null);

        // The count is the process's: other tests' adverts have reported theirs.
        ReflectionHelpers.setStaticField(FrequencyCounter.class, "creativeReports", 0);
        // Only the call itself matters here; its result is discarded.
        CsjReporter.getInstance();
        // A plain Object is not an advert with material, so the count must stay at 0.
        CsjReporter.reportCreative(new Object(), 3);
        assertEquals(0, FrequencyCounter.getReportCount());
        // Example: with a limit of 5, allowed is 6, the loop makes 8 calls, the count stops at 6,
        // and six content hits reach the server.
        int allowed = FrequencyCounter.getReportLimit() + 1;
        for (int i = 0; i < allowed + 2; i++) {
            CsjReporter.reportCreative(loaded[0], 3);
        }
        assertEquals(FrequencyCounter.getReportLimit() + 1, FrequencyCounter.getReportCount());
        // The hits are counted, not merely found, so one report too many or too few fails the
        // wait.
        StandIn.waitFor(() -> server.advertHits().stream().filter(h -> h.startsWith("mobad.content 5 3 {\"code_id\":\"887000009\"")).count() == allowed);
    }
}
