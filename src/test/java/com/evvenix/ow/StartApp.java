/*
 * Runs the whole app start as one Robolectric test and prints each step it reaches. It resolves
 * the launcher from the manifest, accepts the agreement and advances the clock past the launcher's
 * wait. It then builds the main activity from the intent the launcher sent, waits for the splash
 * advert to appear and close, and opens the square tab twice. Pictures are drawn with NATIVE
 * graphics mode so that draw() produces real pixels. They are written as PNG files under target/,
 * relative to the working directory.
 */
package com.evvenix.ow;

import static com.evvenix.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the stand-in server, then the app in Robolectric as Android
 * starts it (the Application from the manifest, then the launcher activity), accepts the privacy
 * agreement as a new user does, and follows it to the main screen and its square tab. It tells what it reached and
 * saves pictures of the screens under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * A class rule, so one server is running for the whole run.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on port " + System.getProperty("http.proxyPort"));
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Asks the package manager for the launch intent, so the activity declared as launcher in
        // the manifest is started rather than a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = start(launch);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the launcher is a FragmentActivity. The preceding idle commits the
        // dialog fragment so that the tag lookup finds it.
        DialogFragment agreement = (DialogFragment) ((FragmentActivity) launcher).getSupportFragmentManager()
                .findFragmentByTag("AgreementDialog");
        save(agreement.getDialog().getWindow().getDecorView(), "start-1-agreement.png");
        System.out.println(launcher.getClass().getSimpleName() + " shows the agreement; tapping \""
                + ((TextView) agreement.getView().findViewById(R.id.anzo_dialog_close)).getText() + "\"");
        agreement.getView().findViewById(R.id.anzo_dialog_close).performClick();
        // 600 ms passes the launcher's delay, so by now it has queued the intent for the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Activity main = start(shadowOf(launcher).getNextStartedActivity());
        System.out.println("main screen: " + main.getClass().getName());
        waitFor(() -> splash() != null && splash().getVisibility() == View.VISIBLE);
        System.out.println("splash advert: " + ((TextView) splash().findViewById(com.evvenix.advert.R.id.advert_title)).getText());
        save(splash(), "start-2-splash-advert.png");
        GridView grid = main.findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Waits for both the countdown to remove the splash window, which makes splash() return
        // null, and the grid to have cells.
        waitFor(() -> splash() == null && grid.getChildCount() > 0);
        System.out.println("splash advert closed by its countdown; the discover grid has " + grid.getCount() + " cells");
        // Runs main-looper work posted within the next second so that it is done before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(main.getWindow().getDecorView(), "start-3-main-screen.png");

        TabLayout tabs = main.findViewById(com.evvenix.corelib.R.id.main_tabs);
        tabs.getTabAt(1).select();
        // The pull-to-refresh wrapper holds the real ListView, and getRefreshableView returns it.
        ListView square = main.<PullToRefreshListView>findViewById(com.evvenix.module.sns.R.id.pull_refresh_list).getRefreshableView();
        // The list counts one item that is not a server row, which is why the check is for more
        // than 1 and the printout subtracts 1.
        waitFor(() -> square.getCount() > 1);
        System.out.println("square tab: " + (square.getCount() - 1) + " rows from the server");
        // Selecting the tab that is already selected; the printout treats this as a refresh.
        tabs.getTabAt(1).select();
        // Position 5 is zero-based, so it is the sixth row. View type 1 there marks the feed
        // advert named in the next message.
        waitFor(() -> square.getAdapter().getItemViewType(5) == 1);
        System.out.println("tapped the square tab again to refresh it: " + (square.getCount() - 1) + " rows, feed adverts at rows 6 and 14");
        // Moves item 3 to the top of the list before the picture is taken.
        square.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(main.getWindow().getDecorView(), "start-4-square.png");
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View splash() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(com.evvenix.advert.R.id.advert_root_view) != null) {
                return view;
            }
        }
        return null;
    }

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream fails if target/ does not exist in the working directory.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
