package com.evvenix.module.sns.topic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * The topic square, the main screen's second tab: the latest topics from the stand-in server,
 * paged as the list scrolls, refreshed with the feed adverts at their configured positions, the
 * retry view of a failed load, and the favourites mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareCurrentFragmentTest {
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void theSquareTabPagesOnScrollAndARefreshReplacesItWithTheFeedAdverts() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(com.evvenix.corelib.R.id.main_tabs);
        tabs.getTabAt(1).select();
        ListView list = list(main);
        StandIn.waitFor(() -> topics(list) == 20);
        assertEquals("顶新英雄的连招思路", title(list, 0));

        scrollTo(list, list.getCount() - 2);
        StandIn.waitFor(() -> topics(list) == 30);
        scrollTo(list, list.getCount() - 2);
        TextView footer = list.findViewById(com.evvenix.corelib.R.id.load_more_tv);
        StandIn.waitFor(() -> "真的已经到底啦！".equals(footer.getText().toString()));

        // A second tap on the tab refreshes it, as a pull does: the newest page replaces the
        // list, with the loaded feed adverts at the configured positions 6 and 14.
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> list.getCount() == 23);
        assertEquals(20, topics(list));
        assertEquals(1, list.getAdapter().getItemViewType(5));
        assertEquals(1, list.getAdapter().getItemViewType(13));
        scrollTo(list, 5);
        StandIn.waitFor(() -> SERVER.get().advertHits().contains("/beacon/show?ad=feed1"));
    }

    @Test
    public void aFailedFirstLoadShowsTheRetryViewAndATapLoadsAgain() throws Exception {
        MainActivity main = startMain();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ((TabLayout) main.findViewById(com.evvenix.corelib.R.id.main_tabs)).getTabAt(1).select();
        StandIn.waitFor(() -> main.findViewById(R.id.global_retry_loading) != null
                && main.findViewById(R.id.global_retry_loading).isShown());

        SERVER.get().routeAppTraffic();
        main.findViewById(R.id.global_retry_loading).performClick();
        ListView list = list(main);
        StandIn.waitFor(() -> topics(list) == 20);
    }

    @Test
    public void favouritesArePagedByNumberWithoutAdvertsOrPull() {
        SquareCurrentFragment fragment = openFavourites();
        ListView list = fragment.getView().<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
        assertEquals("坦克位的站位心得（2）", title(list, 1));
        assertEquals(3, topics(list));
        assertFalse(fragment.getView().findViewById(R.id.pull_refresh_list).isEnabled());
    }

    @Test
    public void aTopicLeftWithoutResultChangesNothingAndADeletedOneLeavesTheFavourites() {
        SquareCurrentFragment fragment = openFavourites();
        ListView list = fragment.getView().<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();

        // The topic screens of the larger program answer as Android does: backing out of one
        // (request 804) returns no data; deleting the topic there returns 203 with its position.
        fragment.onActivityResult(804, Activity.RESULT_CANCELED, null);
        fragment.onActivityResult(201, 203, new Intent().putExtra("pos", 0));
        assertEquals(2, topics(list));
        assertEquals("坦克位的站位心得（2）", title(list, 0));
    }

    /** The launcher with the agreement accepted, then the main screen that it opens. */
    private static MainActivity startMain() {
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static ListView list(MainActivity main) {
        return main.<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The topic rows; the adverts and the footer are not counted. */
    private static int topics(ListView list) {
        int topics = 0;
        for (int i = 0; i < list.getCount() - 1; i++) {
            topics += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return topics;
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** A signed-in user's favourites, its first page loaded. */
    private static SquareCurrentFragment openFavourites() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"user_id\":\"1001\",\"token\":\"t1001\"}").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SquareCurrentFragment fragment = new SquareCurrentFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("from_user_fav", true);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        ListView list = fragment.getView().<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
        StandIn.waitFor(() -> list.getCount() == 4);
        return fragment;
    }
}
