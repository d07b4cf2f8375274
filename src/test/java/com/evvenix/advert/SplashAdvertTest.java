/*
 * Drives the splash advert against the class's test server. showSplash waits for the splash switch
 * in the remote config, installs an advert helper that flags its close, and loads the advert data
 * through AdvertControl over a BaseActivity. It then shows the splash and finds its overlay
 * window. Three tests start from showSplash and check the countdown close, the skip ring, and the
 * tap to the landing page with its click beacon. The fourth test checks the enable gate for video,
 * feeds and splash.
 */
package com.evvenix.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.control.AdvertControl;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.AppEngine;
import com.evvenix.custom.widget.CircleProgressBar;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash advert: config and own advert from the ad server as at launch, then shown over the
 * main screen through AppEngine's advert helper; and the gate in front of every advert.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertTest {
    /**
     * One server is started before the class's first test and stopped after its last.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();
    /**
     * closed is set by the helper's close listener. host is the screen under the splash, whose
     * started activities the tap test reads.
     */
    private boolean closed;
    private Activity host;

    /** Loads the config and the splash advert as the launch does, then shows the splash on a screen. */
    private View showSplash() {
        // The switch reading "1" marks that the config has reached UcmManager, before any advert
        // is asked for.
        StandIn.waitFor(() -> "1".equals(UcmManager.getInstance().getConfig("f_switch_advert_splash")));
        AppEngine.getInstance().setAdvertHelper(new AdvertManager(RuntimeEnvironment.getApplication()) {
            {
                // The instance initializer of the anonymous subclass sets the close listener, so
                // the test learns when the splash closes.
                advertCloseListener = () -> closed = true;
            }
        });
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-element array, so the anonymous listener can set it.
        boolean[] loaded = {false};
        new AdvertControl().initAdvertData(host, true, new AdvertLoadListener() {
            @Override
            public void onAdSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onAdError() {
                fail("no splash advert");
            }
        });
        // Waits for both the load callback and the stored config version, since either can land
        // first.
        StandIn.waitFor(() -> loaded[0] && "3".equals(AdvertPerference.getConfigVersion()));
        AppEngine.getInstance().getAdvertHelper().showSplashAdvert(host, false);
        // The splash sits in its own window, so the overlay is looked up among all window views
        // until it is visible.
        StandIn.waitFor(() -> overlay() != null && overlay().getVisibility() == View.VISIBLE);
        return overlay();
    }

    private static View overlay() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.advert_root_view) != null) {
                return view;
            }
        }
        // No window yet holds the advert's root view.
        return null;
    }

    private static boolean hit(String prefix) {
        // Matches by prefix, so query parameters past the prefix do not matter.
        return SERVER.get().advertHits().stream().anyMatch(h -> h.startsWith(prefix));
    }

    @Test
    public void splashShowsAndClosesByItsCountdown() {
        View overlay = showSplash();
        assertEquals("新赛季开启", ((TextView) overlay.findViewById(R.id.advert_title)).getText().toString());
        StandIn.waitFor(() -> hit("/beacon/show?ad=splash1"));
        // Being shown must not close the splash.
        assertFalse(closed);
        // 3 s of countdown after a 1.3 s start.
        StandIn.waitFor(() -> closed);
        // The ring has run down to 0 by the time the close listener fires.
        assertEquals(0, ((CircleProgressBar) overlay.findViewById(R.id.advert_jump)).getProgress());
        // Detaching follows the close flag, so it is waited for separately.
        StandIn.waitFor(() -> !overlay.isAttachedToWindow());
    }

    @Test
    public void skipRingClosesTheSplash() {
        View overlay = showSplash();
        overlay.findViewById(R.id.advert_jump).performClick();
        // Checked without waiting: the close listener runs inside the click.
        assertTrue(closed);
        StandIn.waitFor(() -> !overlay.isAttachedToWindow());
    }

    @Test
    public void tapOpensTheAdvertPageAndReportsTheClick() {
        View overlay = showSplash();
        overlay.findViewById(R.id.advert_content).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The landing page URL travels in the WebViewActivity extra.
        assertEquals("http://ads.evvenix.example/landing/season.html", next.getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
        // The click beacon is sent off the main thread, so the test waits for it.
        StandIn.waitFor(() -> hit("/beacon/click"));
        assertTrue(closed);
    }

    @Test
    public void gateRefusesWhenSwitchedOffOrForVipUsers() {
        StandIn.waitFor(() -> "1".equals(UcmManager.getInstance().getConfig("f_switch_advert_splash")));
        // The default map value decides the gate: "1" opens it and "0" closes it.
        UcmManager.getInstance().addDefaultMap("f_switch_advert_video", "1");
        assertTrue(AdvertManager.getAdvertEnabled(AdvertManager.VIDEO));
        UcmManager.getInstance().addDefaultMap("f_switch_advert_video", "0");
        assertFalse(AdvertManager.getAdvertEnabled(AdvertManager.VIDEO));

        assertTrue(AdvertManager.getAdvertEnabled(AdvertManager.FEEDS));
        // commit writes synchronously, so the gate reads the VIP user on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"user_id\":\"7\",\"token\":\"t7\",\"is_vip\":\"1\"}").commit();
        assertFalse(AdvertManager.getAdvertEnabled(AdvertManager.FEEDS));
        // The splash is shown to VIP users too.
        assertTrue(AdvertManager.getAdvertEnabled(AdvertManager.SPLASH));
    }
}
