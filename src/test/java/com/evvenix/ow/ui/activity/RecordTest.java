/*
 * Drives the ordinary record query under Robolectric. openQuery starts the query screen from the
 * discover grid, and submit fills in name and number and captures the intent it starts. search or
 * open then build the record screen from such an intent and wait for its pages. Tests assert on
 * the three record pages, hero records, list sorting, saved history, input checks and the loading,
 * retry and empty states. setRecordHeld and setGameServerDown switch the shared server's answers
 * and are reset in finally blocks so later tests see the normal server.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.view.AchieveContainer;
import com.evvenix.viewtemplet.ui.GameFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The record query from the discover grid, the player record with its three pages from the
 * stand-in server (record.overall), and the per-hero record.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Static as a class rule, so the switches set on it in one test would carry into the next
     * without the finally resets.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void queryFromTheGridOpensTheRecordWithItsThreePages() {
        RecordQueryActivity query = openQuery();
        // search returns only after the pager shows and the looper is idled, so every read below
        // sees a loaded record.
        RecordinfoActivity record = search(query, "Alpha", "1234");
        assertEquals("Alpha#1234", text(record, R.id.player_name));
        assertEquals("312", text(record, R.id.playerlevel));

        View all = page(record, 0);
        assertEquals(4, this.<GridView>find(all, R.id.recordGrid).getCount());
        assertEquals(2, this.<GridView>find(all, R.id.recordGrid2).getCount());
        // Label and count sit on two lines of one text view.
        assertEquals("奖章数\n40", text(all, R.id.prize));
        assertEquals("成就数\n12", text(all, R.id.success));
        // most-played heroes per role, by play time, and their hours
        assertEquals("Gale", text(all, R.id.tujihero1_name));
        assertEquals("Starfire", text(all, R.id.tujihero2_name));
        // With two assault heroes in the record, the third slot is hidden.
        assertEquals(View.GONE, all.findViewById(R.id.tujihero3_layout).getVisibility());
        assertEquals("39h", text(all, R.id.tuiji_allhour));
        assertEquals("Wellspring", text(all, R.id.surporthero1_name));
        // the hero list, first sorted by games
        assertEquals(List.of("150", "120", "88", "65", "40", "30", "20", "12"), column(find(all, R.id.data_cannotscroll_listview), R.id.changci));

        // Page 1 lists four life-data rows.
        assertEquals(4, this.<ListView>find(page(record, 1), R.id.lifedata_listview).getCount());

        ViewGroup types = find(page(record, 2), R.id.data_layout);
        // Six children, one per achievement type, in a fixed order: child 0 and child 4 are
        // checked by index.
        assertEquals(6, types.getChildCount());
        assertEquals("综合 2/3", text(types.getChildAt(0), R.id.achieve_title) + " " + text(types.getChildAt(0), R.id.achieve_count));
        assertEquals("支援 3/3", text(types.getChildAt(4), R.id.achieve_title) + " " + text(types.getChildAt(4), R.id.achieve_count));
        // a tap on an achievement shows it in a popup
        ((AchieveContainer.SendClickViewListener) fragment(record, 2)).showDetail(1, "1");
        // The popup lives outside the activity's views, so window() searches every window root for
        // its title.
        assertEquals("百战老兵", text(window(R.id.tv_title), R.id.tv_title));
    }

    @Test
    public void aHeroRowOpensItsRecordAndTheListSortsByWinRate() {
        RecordinfoActivity record = search(openQuery(), "Alpha", "1234");
        View all = page(record, 0);
        ListView heroes = find(all, R.id.data_cannotscroll_listview);
        // row 4 by games is Starfire, whose summary has three entries
        heroes.performItemClick(null, 4, 4);
        Intent intent = shadowOf(record).getNextStartedActivity();
        assertEquals(RecordHeroinfoActivity.class.getName(), intent.getComponent().getClassName());
        RecordHeroinfoActivity hero = Robolectric.buildActivity(RecordHeroinfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Starfire", text(hero, R.id.hero_tickname));
        // The hero screen shows the player's level too, 312 as on the record.
        assertEquals("312", text(hero, R.id.playerlevel));
        ViewPager pager = hero.findViewById(R.id.recordHeroViewpager);
        View heroAll = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Starfire's three summary entries give three grid cells.
        assertEquals(3, this.<GridView>find(heroAll, R.id.herorecordGrid).getCount());
        assertEquals(2, this.<ListView>find(heroAll, R.id.herodata_cannotscroll_listview).getCount());
        View heroLife = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(2, this.<ListView>find(heroLife, R.id.lifedata_listview).getCount());

        // The first tap sorts by win rate from high to low; the second reverses it, so 40%, the
        // lowest, comes first.
        all.findViewById(R.id.win_rate).performClick();
        assertEquals(List.of("63%", "58%", "58%", "57%", "54%", "45%", "45%", "40%"), column(heroes, R.id.winrate));
        all.findViewById(R.id.win_rate).performClick();
        assertEquals("40%", column(heroes, R.id.winrate).get(0));
    }

    @Test
    public void aHeroWithoutSummaryOrCareerOpensAnEmptyRecordAfterAHeroWithThem() {
        // open builds the record straight from extras, without the query screen.
        RecordinfoActivity record = open("Foxtrot-6789", "1");
        StandIn.waitFor(() -> record.findViewById(R.id.recordViewpager).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        ListView heroes = find(page(record, 0), R.id.data_cannotscroll_listview);
        // Gale first, with a career, then Frostblade, who comes without summary and career
        heroes.performItemClick(null, 0, 0);
        // Gale's intent is taken and dropped so the next call returns Frostblade's.
        shadowOf(record).getNextStartedActivity();
        heroes.performItemClick(null, 1, 1);
        RecordHeroinfoActivity hero = Robolectric.buildActivity(RecordHeroinfoActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Frostblade", text(hero, R.id.hero_tickname));
        ViewPager pager = hero.findViewById(R.id.recordHeroViewpager);
        View heroAll = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Opened right after a hero with data, the empty hero must show zero rows rather than the
        // earlier hero's.
        assertEquals(0, this.<GridView>find(heroAll, R.id.herorecordGrid).getCount());
        assertEquals(0, this.<ListView>find(heroAll, R.id.herodata_cannotscroll_listview).getCount());
        View heroLife = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(0, this.<ListView>find(heroLife, R.id.lifedata_listview).getCount());
    }

    @Test
    public void historyIsSavedSearchedAgainAndCleared() {
        RecordQueryActivity query = openQuery();
        submit(query, "Alpha", "1234");
        submit(query, "Bravo", "2345");
        // A repeated search adds no second entry; Alpha, searched last, is listed first and stored
        // under key1 as the name, a comma and server type 1.
        submit(query, "Alpha", "1234");
        GridView history = query.findViewById(R.id.hero_history_save);
        assertEquals(List.of("Alpha#1234", "Bravo#2345"), column(history, R.id.savehistoryname));
        assertEquals("Alpha#1234,1", query.getSharedPreferences("record_history", Context.MODE_PRIVATE).getString("key1", ""));

        // Tapping Bravo's entry searches again; the stored "Bravo#2345" comes back as "Bravo-2345"
        // in the playername extra.
        history.performItemClick(null, 1, 1);
        Intent again = shadowOf(query).getNextStartedActivity();
        assertEquals("Bravo-2345", again.getStringExtra("playername"));
        assertEquals("1", again.getStringExtra("servertype"));

        query.findViewById(R.id.clear_all_history).performClick();
        // Confirming with the dialog's right button empties the list and the preferences file and
        // hides the clear button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(query.getSharedPreferences("record_history", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(View.GONE, query.findViewById(R.id.clear_all_history).getVisibility());
    }

    @Test
    public void emptyNumberIsRefused() {
        RecordQueryActivity query = openQuery();
        ((EditText) query.findViewById(R.id.nickname_edit)).setText("Alpha");
        query.findViewById(R.id.query_record).performClick();
        assertEquals("战网昵称或数字后缀不能为空", ShadowToast.getTextOfLatestToast());
        // A refused query starts no activity.
        assertEquals(null, shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void aRecordBeingFetchedIsAskedForAgainAfterTheHoldTime() {
        RecordinfoActivity record = open("Waiter-5555", "1");
        // the first answer asks to wait a second
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(25);
        }
        assertEquals(View.VISIBLE, record.findViewById(R.id.Loading_view).getVisibility());
        // Advancing the looper clock by a second runs the delayed ask; its answer carries the
        // record, level 150.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitFor(() -> record.findViewById(R.id.recordViewpager).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, record.findViewById(R.id.Loading_view).getVisibility());
        assertEquals("150", text(record, R.id.playerlevel));
    }

    @Test
    public void aRecordStillHeldAfterThreeAsksOffersTheRetry() {
        // Held, the server keeps asking to wait; finally clears it even if the test fails.
        SERVER.get().setRecordHeld(true);
        try {
            RecordinfoActivity record = open("Waiter-5555", "1");
            // every answer asks to wait a second; after three more asks the screen gives up
            StandIn.waitFor(() -> {
                // Each poll advances the clock a second, so each delayed ask runs, until the
                // screen gives up and shows the retry view.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return record.findViewById(R.id.record_empty_view).getVisibility() == View.VISIBLE;
            });
            assertEquals(View.GONE, record.findViewById(R.id.Loading_view).getVisibility());
            assertEquals("连接暴雪爸爸失败\n请点击页面进行尝试", text(record, R.id.emptytv));
        } finally {
            SERVER.get().setRecordHeld(false);
        }
    }

    @Test
    public void unknownPlayerAndFailingServerShowTheirEmptyStates() {
        // An unknown player gets the no-data text.
        RecordinfoActivity unknown = open("Nobody-1111", "1");
        StandIn.waitFor(() -> unknown.findViewById(R.id.record_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("未查询到其他数据", text(unknown, R.id.emptytv));
        assertEquals(View.GONE, unknown.findViewById(R.id.Loading_view).getVisibility());

        // A failing answer, on server type "2", gets the connection text instead.
        RecordinfoActivity failing = open("Outage-5000", "2");
        StandIn.waitFor(() -> failing.findViewById(R.id.record_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("连接暴雪爸爸失败\n请点击页面进行尝试", text(failing, R.id.emptytv));
    }

    @Test
    public void aTapAfterAFailedAnswerAsksTheServerAgain() {
        SERVER.get().setGameServerDown(true);
        RecordinfoActivity record = open("Alpha-1234", "1");
        try {
            StandIn.waitFor(() -> record.findViewById(R.id.record_empty_view).getVisibility() == View.VISIBLE);
        } finally {
            // Cleared as soon as the empty view shows, so the retry tap below reaches a working
            // server.
            SERVER.get().setGameServerDown(false);
        }
        // Tapping the empty view asks the server again.
        record.findViewById(R.id.record_empty_view).performClick();
        StandIn.waitFor(() -> record.findViewById(R.id.recordViewpager).getVisibility() == View.VISIBLE);
        assertEquals("312", text(record, R.id.playerlevel));
    }

    /** Taps the grid's 战绩查询 item, as the discover tab shows it, and opens the screen it names. */
    private static RecordQueryActivity openQuery() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment grid = new GameFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        GridView cells = grid.getView().findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Position 4 is the cell whose intent names RecordQueryActivity, as the check below
        // requires.
        cells.performItemClick(null, 4, 4);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RecordQueryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecordQueryActivity.class, intent).setup().get();
    }

    /** Searches the name and number and opens the record, once the server's record has come. */
    private static RecordinfoActivity search(RecordQueryActivity query, String name, String number) {
        Intent intent = submit(query, name, number);
        RecordinfoActivity record = Robolectric.buildActivity(RecordinfoActivity.class, intent).setup().get();
        // The record loads asynchronously, so the test polls for the pager before idling the
        // looper.
        StandIn.waitFor(() -> record.findViewById(R.id.recordViewpager).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    private static Intent submit(RecordQueryActivity query, String name, String number) {
        ((EditText) query.findViewById(R.id.nickname_edit)).setText(name);
        ((EditText) query.findViewById(R.id.endnum_edit)).setText(number);
        query.findViewById(R.id.query_record).performClick();
        Intent intent = shadowOf(query).getNextStartedActivity();
        // Name and number are joined by "-": Alpha and 1234 give "Alpha-1234".
        assertEquals(name + "-" + number, intent.getStringExtra("playername"));
        return intent;
    }

    /** The window (a dialog or popup) that holds a view with that id. */
    private static View window(int id) {
        // WindowManagerGlobal lists the root view of each window, dialogs and popups included; the
        // first one holding the id is returned.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    private static RecordinfoActivity open(String player, String server) {
        // The same two extras the query screen puts in, set by hand.
        Intent intent = new Intent().putExtra("playername", player).putExtra("servertype", server);
        return Robolectric.buildActivity(RecordinfoActivity.class, intent).setup().get();
    }

    private static Fragment fragment(RecordinfoActivity record, int page) {
        ViewPager pager = record.findViewById(R.id.recordViewpager);
        // getItem gives the fragment at that position; page() reads its view.
        return ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static View page(RecordinfoActivity record, int page) {
        return fragment(record, page).getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(View root, int id) {
        // Unchecked cast: a wrong T at the call site fails there with ClassCastException.
        return (T) root.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the view with that id in each row that the list's adapter gives. */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is rendered afresh through getView, so rows not on screen count too; for the
        // history grid this gives ["Alpha#1234", "Bravo#2345"].
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }
}
