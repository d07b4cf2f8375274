/*
 * Robolectric tests of how AppFlashActivity handles the privacy agreement and moves on to the main
 * screen. Each test launches the activity, finds the agreement dialog fragment by its tag, clicks
 * one of its buttons and checks what was stored in preferences. It then advances the main-looper
 * clock to check that MainActivity was started and the launcher finished. Preferences persist
 * within one test, so the second launch() near the end of a test sees what the first launch
 * recorded.
 */
package com.evvenix.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.base.AppEngine;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.ui.activity.GameBindResultActivity;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.preference.SharePreferenceManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The launcher: the privacy agreement on a first start or after a newer version, then the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlashActivityTest {
    /**
     * A class rule, so one server runs for every test in this class and is not restarted between
     * tests.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    private AppFlashActivity launch() {
        // setup() drives the activity through create, start and resume, so its dialog has been
        // requested by the time this returns.
        return Robolectric.buildActivity(AppFlashActivity.class).setup().get();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Fragment transactions are committed by work posted to the main looper, so the looper is
        // idled first; without it the lookup can miss a dialog that was just shown. Returns null
        // when no fragment has the tag, which the tests use to assert that no dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** After the launcher's 500 ms wait: it has opened the main screen and finished. */
    private static Intent assertWentToMain(AppFlashActivity launcher) {
        // 600 ms is past the launcher's 500 ms wait, so its delayed start runs.
        // getNextStartedActivity removes the intent it returns, so this helper can be used only
        // once per launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        return next;
    }

    /**
     * Scans the root view of every open window, because the advert may sit in a window of its own.
     * Returns null once no window holds the advert root.
     */
    private static View splashAdvert() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(com.evvenix.advert.R.id.advert_root_view) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void agreeAndContinueRecordsTheAcceptanceAndOpensTheMainScreenWithTheSplashAdvert() {
        SharePreferenceManager.saveData("agreement_version", 100L);
        AppFlashActivity launcher = launch();
        DialogFragment agreement = dialog(launcher, "AgreementDialog");
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        assertTrue(OnceTimePreference.isAcceptedAgreement(launcher));
        assertEquals(100L, SharePreferenceManager.getLongData("accepted_agreement_version", 0L));
        assertEquals(GameBindResultActivity.class, AppEngine.getInstance().getTopicHelper().getExternalClasses().get(25));
        // Robolectric does not start the next activity by itself, so MainActivity is built from
        // the intent the launcher sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertWentToMain(launcher)).setup().get();
        StandIn.waitFor(() -> splashAdvert() != null && splashAdvert().getVisibility() == View.VISIBLE);
        GridView grid = main.findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        StandIn.waitFor(() -> grid.getChildCount() > 0);
        // Accepted: the next start shows no dialog.
        assertEquals(null, dialog(launch(), "AgreementDialog"));
    }

    @Test
    public void theAgreementOfAReCreatedLauncherIsShownOnceWithItsTextAndStillAgrees() {
        ActivityController<AppFlashActivity> controller = Robolectric.buildActivity(AppFlashActivity.class).setup();
        // The dialog is committed before recreate(); otherwise the recreate would not test
        // restoring a dialog that is already showing.
        dialog(controller.get(), "AgreementDialog");
        AppFlashActivity launcher = controller.recreate().get();
        DialogFragment agreement = dialog(launcher, "AgreementDialog");
        // The restored fragment and a new one from onCreate would share the same tag, so counting
        // by tag detects a duplicate. Exactly one is expected.
        int shown = 0;
        for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
            shown += "AgreementDialog".equals(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals("用户协议及隐私政策指引", ((TextView) agreement.getView().findViewById(R.id.anzo_dialog_title)).getText().toString());
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        assertTrue(OnceTimePreference.isAcceptedAgreement(launcher));
        assertWentToMain(launcher);
    }

    @Test
    public void browseOnlyGoesOnWithoutRecordingAndAsksAgainNextStart() {
        AppFlashActivity launcher = launch();
        dialog(launcher, "AgreementDialog").getView().findViewById(R.id.agreement_left).performClick();
        assertFalse(OnceTimePreference.isAcceptedAgreement(launcher));
        assertWentToMain(launcher);
        // Nothing was recorded, so the next launch asks again and the dialog is found.
        assertTrue(dialog(launch(), "AgreementDialog") != null);
    }

    @Test
    public void aNewerAgreementVersionIsShownOnceAndThenRecorded() {
        // An accepted version of 100 with a current version of 120 models a user who agreed to an
        // older text. The update dialog, which has its own tag, is expected instead of the
        // first-start one.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        SharePreferenceManager.saveData("accepted_agreement_version", 100L);
        SharePreferenceManager.saveData("agreement_version", 120L);
        AppFlashActivity launcher = launch();
        dialog(launcher, "AgreementUpdateDialog").getView().findViewById(R.id.anzo_dialog_close).performClick();
        assertEquals(120L, SharePreferenceManager.getLongData("accepted_agreement_version", 0L));
        assertWentToMain(launcher);
        // Once 120 is recorded, the accepted and current versions match, so a new launch shows no
        // update dialog.
        assertEquals(null, dialog(launch(), "AgreementUpdateDialog"));
    }
}
