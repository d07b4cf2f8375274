/*
 * Exercises the hero and player leaderboards opened from the discover grid, using
 * HeroScreensTest's openFromGrid, start and column helpers. Filters are changed through choose,
 * which opens a filter's chooser grid, taps one choice and idles the main looper. RecyclerView
 * rows are read through freshly bound holders, so rows off screen count too. One test points
 * http.proxyPort at a local HttpServer that answers every request with a body carrying no data. In
 * a finally block it then stops that server and calls routeAppTraffic on the class rule.
 */
package com.evvenix.ow.ui.activity;

import static com.evvenix.ow.ui.activity.HeroScreensTest.column;
import static com.evvenix.ow.ui.activity.HeroScreensTest.openFromGrid;
import static com.evvenix.ow.ui.activity.HeroScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.ow.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboards from the discover grid: the hero leaderboard (英雄排行) and the player
 * leaderboard (高手排行).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * Shared by the three tests; the no-data test calls routeAppTraffic on it after using its own
     * server.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void heroLeaderboardSortsByEachStatAndAServerChangeReloads() {
        HeroRankActivity board = (HeroRankActivity) openFromGrid("英雄排行");
        RecyclerView heroes = board.findViewById(R.id.hero_recycler);
        StandIn.waitFor(() -> heroes.getAdapter().getItemCount() == 8);
        // The default order, under the first data type and the default area.
        assertEquals(List.of("Frostblade", "Gale", "Ironwall", "Starfire", "Daybreak", "Bedrock", "Wellspring", "Bastion Rock"), names(heroes));
        board.findViewById(R.id.banner_title_explain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation dialog is the latest dialog shown; it is dismissed before the filters
        // are used.
        assertEquals("英雄排行榜每日0点更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Choice 1 reorders the eight rows; no wait follows, because choose idles the main looper
        // after the tap.
        choose(board, R.id.data_type_layout, 1);
        assertEquals(List.of("Ironwall", "Gale", "Bedrock", "Frostblade", "Starfire", "Bastion Rock", "Wellspring", "Daybreak"), names(heroes));
        choose(board, R.id.data_type_layout, 2);
        // Choice 2 switches the tag shown on each row to "KDA:" and sorts by it.
        assertEquals("KDA:", text(row(heroes, 0), R.id.tv_tag_1));
        assertEquals(List.of("Bedrock", "Gale", "Wellspring", "Daybreak", "Frostblade", "Bastion Rock", "Ironwall", "Starfire"), names(heroes));

        // 美服 is area 1: its rows come in, ordered by the KDA still chosen
        choose(board, R.id.server_type_layout, 1);
        // Waiting for the new top row shows that area 1's reply has replaced the rows. The data
        // type chosen before the area change still sets the order.
        StandIn.waitFor(() -> "Daybreak".equals(names(heroes).get(0)));
        assertEquals(List.of("Daybreak", "Ironwall", "Starfire", "Bedrock", "Frostblade", "Gale", "Wellspring", "Bastion Rock"), names(heroes));

        // The intent carries the hero id and the area as strings: "8" for the top row, Daybreak,
        // and "1" for the area just chosen.
        row(heroes, 0).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals("8", intent.getStringExtra("VIEWTEMPLET_PARAM_ID"));
        assertEquals("1", intent.getStringExtra("server"));
        HeroInfoActivity hero = (HeroInfoActivity) start(intent);
        // After 200 ms the detail opened from the board has moved to page 2, the Data page when
        // all five tabs are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, hero.<ViewPager>findViewById(R.id.scroll_pager).getCurrentItem());
    }

    @Test
    public void aHeroListReplyWithoutDataOffersTheRetry() throws Exception {
        HeroRankActivity board = (HeroRankActivity) openFromGrid("英雄排行");
        RecyclerView heroes = board.findViewById(R.id.hero_recycler);
        StandIn.waitFor(() -> heroes.getAdapter().getItemCount() == 8);
        // Port 0 on the loopback address gives a free port. The handler answers every path with
        // status 200 and a body holding only a code field.
        HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noData.createContext("/", exchange -> {
            byte[] reply = "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        noData.start();
        try {
            // From here the app's HTTP traffic goes through this server as its proxy, so the area
            // change gets the bare reply.
            System.setProperty("http.proxyPort", String.valueOf(noData.getAddress().getPort()));
            choose(board, R.id.server_type_layout, 2);
            // A reply without data must swap the loading view for the retry view.
            StandIn.waitFor(() -> board.findViewById(R.id.retry_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, board.findViewById(R.id.loading_view).getVisibility());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            noData.stop(0);
            SERVER.get().routeAppTraffic();
        }
        // With routing handed back, choosing area 1 must hide the retry view and bring back rows
        // with Frostblade on top.
        choose(board, R.id.server_type_layout, 1);
        StandIn.waitFor(() -> board.findViewById(R.id.retry_view).getVisibility() == View.GONE
                && "Frostblade".equals(names(heroes).get(0)));
    }

    @Test
    public void playerLeaderboardPagesToTheEndAndAFilterReplacesTheRows() {
        MasterRankActivity board = (MasterRankActivity) openFromGrid("高手排行");
        ListView players = board.<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
        // More than 50 rows means the first page has loaded.
        StandIn.waitFor(() -> players.getCount() > 50);
        assertEquals(List.of("Datagu#6057", "Celosu#5258", "Mimivi#8013"), column(players, R.id.tv_nick_name).subList(0, 3));

        // The first scroll to the end loads one more page, reaching 64 players. The second scroll
        // finds no more, and the footer shows its end text.
        scrollToEnd(players);
        StandIn.waitFor(() -> column(players, R.id.tv_nick_name).size() == 64);
        scrollToEnd(players);
        // The footer is a view inside the list, found by its id from the corelib resources.
        TextView footer = players.findViewById(com.evvenix.corelib.R.id.load_more_tv);
        StandIn.waitFor(() -> "真的已经到底啦！".equals(footer.getText().toString()) && footer.isShown());

        // a hero under the grade ranking: that hero's players replace the rows
        choose(board, R.id.hero_type_layout, 2);
        assertEquals("Wellspring", ((TextView) board.findViewById(R.id.hero_item_text)).getText().toString());
        // Eight rows of that hero's players replace the full list rather than being added after
        // it.
        StandIn.waitFor(() -> column(players, R.id.tv_nick_name).size() == 8);
        assertEquals("Mimivi#8013", column(players, R.id.tv_nick_name).get(0));
        Dialog loading = ShadowDialog.getLatestDialog();
        // No loading dialog may still be showing; a null latest dialog also passes.
        assertFalse(loading != null && loading.isShowing());

        // 韩服 has no player of this hero: the empty page clears the rows and the loading dialog
        choose(board, R.id.server_type_layout, 3);
        StandIn.waitFor(() -> column(players, R.id.tv_nick_name).isEmpty());
        // An empty page clears the rows and must still dismiss the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Hero choice 0 brings eight rows back while area 3 stays chosen.
        choose(board, R.id.hero_type_layout, 0);
        StandIn.waitFor(() -> column(players, R.id.tv_nick_name).size() == 8);
        players.getAdapter().getView(0, null, players).findViewById(R.id.item_all).performClick();
        Intent record = shadowOf(board).getNextStartedActivity();
        assertEquals(RecordinfoActivity.class.getName(), record.getComponent().getClassName());
        // The player name extra has the form word, dash, four digits, such as "Datagu-8748". The
        // area extra is "3", the area still chosen.
        assertTrue(record.getStringExtra("playername").matches("\\w+-\\d{4}"));
        assertEquals("3", record.getStringExtra("servertype"));
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the position two before the count moves the list to its end, where the
        // load-more footer sits; 50 ms of idling lets the scroll handling run.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

    /** Opens the chooser of a filter and taps its choice. */
    private static void choose(Activity board, int filter, int choice) {
        // The tap opens the chooser, and 100 ms of idling lays out its grid so that the holder at
        // choice exists.
        board.findViewById(filter).performClick();
        RecyclerView grid = board.findViewById(R.id.choose_recylayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(choice).itemView.performClick();
        // Idling after the tap lets the chosen filter apply before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A fresh holder of type 0 bound at the position gives the row whether or not it is laid
        // out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads tv_nick_name of each row through a freshly bound holder, so the list is complete
        // and in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_nick_name));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
