/*
 * Drives the China-server record screen end to end under Robolectric. Each test opens the screen
 * from the discover grid through openAndInject, which waits for the enter page and finishes its
 * load so the record script is injected. The test then hands match data to the "android" bridge
 * from a thread of its own. That data is read out of the enter page by pageMatchData, sometimes
 * edited to drop a section. The test waits for the three record pages and asserts on views, mode
 * switching, empty states, hero screens, unbinding and the upload seen by the server.
 * openAndInject must come before bridge, because bridge looks the interface up on the screen's
 * WebView.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.viewtemplet.ui.GameFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The China-server record from the discover grid: the strategy from the stand-in server, the
 * enter page in the WebView, the decrypted record script injected, and the record handed back
 * through the "android" bridge. The test plays the browser: it finishes the page load and calls
 * the bridge with the match data of the enter page, as the script would.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordChinaTest {
    /**
     * Static as a class rule, so one server instance serves every test in the class; tests reach
     * it through SERVER.get().
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    /**
     * Compared exactly with the WebView's last loaded URL, used as the cookie URL and fetched by
     * pageMatchData, so all three uses share this one string.
     */
    private static final String ENTER_URL = "http://career.game.example/china-record/enter.html";

    @Test
    public void recordThroughTheBridgeFillsThePagesAndIsUploaded() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        // The JSON is kept so the last check can look for the very same string among the server's
        // uploads.
        String json = pageMatchData();
        bridge(china, json);
        // waitForPages idles the main looper after the pager shows, so the page fragments have
        // their views before page() reads them.
        waitForPages(china);

        assertEquals("Echo#5678", text(china, R.id.player_name));
        assertEquals("256", text(china, R.id.playerlevel));
        assertEquals("2650", text(china, R.id.score));
        assertEquals(View.VISIBLE, china.findViewById(R.id.level).getVisibility());
        View all = page(china, 0);
        assertEquals("43", text(all, R.id.tv_gold));
        assertEquals(4, this.<GridView>find(all, R.id.recordGrid).getCount());
        // the five most played of seven, expandable to the whole list
        assertEquals(5, this.<ListView>find(all, R.id.data_cannotscroll_listview0).getCount());
        // Tapping the statistics row is expected to show the second list with all seven heroes and
        // to change the toggle's text.
        all.findViewById(R.id.show_tongji_layout).performClick();
        assertEquals(View.VISIBLE, all.findViewById(R.id.data_cannotscroll_listview).getVisibility());
        assertEquals(7, this.<ListView>find(all, R.id.data_cannotscroll_listview).getCount());
        assertEquals("收起", text(all, R.id.show_tongji_tv));
        // the preference tabs: the tank tab keeps its label
        all.findViewById(R.id.layout_gangtie).performClick();
        assertEquals("重装卫士", text(all, R.id.tv_time_count));

        View life = page(china, 1);
        assertEquals(2, this.<ListView>find(life, R.id.lifedata_listview).getCount());
        assertEquals(2, this.<ListView>find(life, R.id.battledata_listview).getCount());
        // Page 2's data_layout holds one child per achievement type; title and count of child 0
        // are joined with a space, so "3/3" is done over total for that type.
        ViewGroup types = find(page(china, 2), R.id.data_layout);
        assertEquals("综合 3/3", text(types.getChildAt(0), R.id.achieve_title) + " " + text(types.getChildAt(0), R.id.achieve_count));

        // The upload is not awaited by bridge, so the test polls the server until the exact JSON
        // given to the bridge appears among its uploads.
        StandIn.waitFor(() -> SERVER.get().recordUploads().contains(json));
    }

    @Test
    public void quickAndCompetitivePlaySwitchThePages() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        bridge(china, pageMatchData());
        waitForPages(china);
        View all = page(china, 0);
        GridView summary = find(all, R.id.recordGrid);
        // value() renders row 0 afresh through the adapter, so it reflects the adapter's current
        // data after each mode switch rather than a stale row.
        assertEquals("395", value(summary, 0));

        // model_2 is the competitive mode, the one the empty-competitive test taps; idling lets
        // the switch reach the lists before they are read.
        china.findViewById(R.id.model_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", value(summary, 0));
        // In competitive mode the top list holds 2 heroes instead of the 5 shown for quick play.
        assertEquals(2, this.<ListView>find(all, R.id.data_cannotscroll_listview0).getCount());
        ListView best = find(page(china, 1), R.id.lifedata_listview);
        assertEquals("21", value(best, 0));

        // model_1 is the quick mode shown at first: switching back must restore 395 and 20, not
        // just keep the competitive values.
        china.findViewById(R.id.model_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("395", value(summary, 0));
        assertEquals("20", value(best, 0));
    }

    @Test
    public void aRoleTabTappedRightAwayKeepsItsHeroes() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        bridge(china, pageMatchData());
        waitForPages(china);
        View all = page(china, 0);
        ListView preference = find(all, R.id.list_preference);
        // Idling gives the ListView a layout pass; getChildCount only counts laid-out rows, so the
        // bar widths below come from real measurement.
        shadowOf(Looper.getMainLooper()).idle();
        // each row's bar is its hero's share of the laid-out track
        assertTrue(preference.getChildCount() > 0);
        for (int i = 0; i < preference.getChildCount(); i++) {
            assertTrue(preference.getChildAt(i).findViewById(R.id.iv_time_rate).getLayoutParams().width > 0);
        }
        all.findViewById(R.id.layout_gangtie).performClick();
        // idleFor advances the looper clock by one second and runs whatever was posted with a
        // delay up to then, before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the tank heroes, Ironwall and Bedrock, not the assault heroes
        assertEquals(2, preference.getCount());
        assertEquals("Ironwall", ((GetRankChinaBeanlist.Herodata) preference.getAdapter().getItem(0)).getHeroname());
    }

    @Test
    public void showNativeZeroGoesBackToTheWebPage() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        // A minimal answer with showNative "0" stands in place of the page's match data.
        bridge(china, "{\"code\":\"200\",\"showNative\":\"0\"}");
        WebView web = china.findViewById(R.id.webview_container);
        // Waits for both the loading view to go and the server to hold this JSON, so the
        // visibility checks run after the screen has handled the answer.
        StandIn.waitFor(() -> china.findViewById(R.id.global_loading).getVisibility() == View.GONE
                && SERVER.get().recordUploads().contains("{\"code\":\"200\",\"showNative\":\"0\"}"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, china.findViewById(R.id.match_content_container).getVisibility());
    }

    @Test
    public void aRecordWithoutCompetitivePlayShowsItsEmptyState() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        // replaceFirst renames only the first match of the key, so that section is missing while
        // the rest of the record stays as the page has it.
        bridge(china, pageMatchData().replaceFirst("\"competitive_play\":", "\"no_competitive_play\":"));
        waitForPages(china);
        china.findViewById(R.id.model_2).performClick();
        assertEquals(View.VISIBLE, china.findViewById(R.id.record_empty_view).getVisibility());
        assertEquals("未查询到其他数据", text(china, R.id.emptytv));
    }

    @Test
    public void aRecordWithoutQuickPlayShowsItsEmptyState() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        // Quick play is the mode shown first, so without it the test waits for the empty view
        // rather than for the pages.
        bridge(china, pageMatchData().replaceFirst("\"quick_play\":", "\"no_quick_play\":"));
        StandIn.waitFor(() -> china.findViewById(R.id.record_empty_view).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未查询到其他数据", text(china, R.id.emptytv));
    }

    @Test
    public void aRecordWithoutAchievementsShowsNoneDone() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        bridge(china, pageMatchData().replaceFirst("\"achievement\":", "\"no_achievement\":"));
        waitForPages(china);
        ViewGroup types = find(page(china, 2), R.id.data_layout);
        assertEquals("综合 0/3", text(types.getChildAt(0), R.id.achieve_title) + " " + text(types.getChildAt(0), R.id.achieve_count));
    }

    @Test
    public void aHeroRowOpensItsChinaRecordAndFromItTheHeroScreen() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        // Wellspring's summary of four items fills the top grid
        bridge(china, pageMatchData().replace(", {\"name\": \"游戏时间\", \"value\": \"30小时\"}, {\"name\": \"最高击杀\", \"value\": \"22\"}", ""));
        waitForPages(china);
        // the most played hero first: Wellspring, 120 games
        ListView top = find(page(china, 0), R.id.data_cannotscroll_listview0);
        // Row 0 is the most played hero; the started activity is captured by the shadow instead of
        // being launched.
        top.performItemClick(null, 0, 0);
        Intent intent = shadowOf(china).getNextStartedActivity();
        assertEquals(RecordHeroChinainfoActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is built into a real activity so the hero screen reads the same
        // extras the record screen put in.
        RecordHeroChinainfoActivity hero = Robolectric.buildActivity(RecordHeroChinainfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wellspring", text(hero, R.id.hero_tickname));
        ViewPager pager = hero.findViewById(R.id.recordHeroViewpager);
        View heroAll = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("13", text(heroAll, R.id.tv_gold));
        // Four cells, matching the four summary items left after the replace above.
        assertEquals(4, this.<GridView>find(heroAll, R.id.herorecordGrid).getCount());
        View heroLife = ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(2, this.<ListView>find(heroLife, R.id.lifedata_listview).getCount());

        hero.findViewById(R.id.layout_chakan).performClick();
        Intent detail = shadowOf(hero).getNextStartedActivity();
        assertEquals(HeroInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The hero's id travels as VIEWTEMPLET_PARAM_ID; for Wellspring in this page data it is
        // "7".
        assertEquals("7", detail.getStringExtra("VIEWTEMPLET_PARAM_ID"));
        HeroInfoActivity info = Robolectric.buildActivity(HeroInfoActivity.class, detail).setup().get();
        assertEquals("Wellspring", text(info, R.id.hero_tickname));
    }

    @Test
    public void unbindClearsTheCookiesAndOpensTheWebPageAgain() throws Exception {
        RecordinfoChinaActivity china = openAndInject();
        bridge(china, pageMatchData());
        waitForPages(china);
        // A cookie is set for the enter URL so the unbind can be shown to remove it.
        CookieManager.getInstance().setCookie(ENTER_URL, "session=echo");

        china.findViewById(R.id.btn_unbund).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogFragment under the tag "dialog"; its positive button
        // confirms the unbind.
        DialogFragment dialog = (DialogFragment) china.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After confirming, no cookie is left, the enter page is loaded again and the web view is
        // shown in place of the record.
        assertNull(CookieManager.getInstance().getCookie(ENTER_URL));
        WebView web = china.findViewById(R.id.webview_container);
        assertEquals(ENTER_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, china.findViewById(R.id.match_content_container).getVisibility());
    }

    /**
     * Taps the grid's 国服战绩 item, opens the screen it names, waits for the enter page and finishes
     * its load: the app then injects jquery and the decrypted record script.
     */
    private static RecordinfoChinaActivity openAndInject() {
        // A bare FragmentActivity hosts the GameFragment so its grid can be tapped and the intent
        // it starts captured.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment grid = new GameFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        GridView cells = grid.getView().findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Position 5 is the cell whose intent names RecordinfoChinaActivity, as the check below
        // requires.
        cells.performItemClick(null, 5, 5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RecordinfoChinaActivity.class.getName(), intent.getComponent().getClassName());
        RecordinfoChinaActivity china = Robolectric.buildActivity(RecordinfoChinaActivity.class, intent).setup().get();

        WebView web = china.findViewById(R.id.webview_container);
        // The WebView loads asynchronously, so the test polls until the enter URL is the last one
        // loaded.
        StandIn.waitFor(() -> ENTER_URL.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("Mozilla/5.0 (Linux; Android 10) CompanionApp/1.0", web.getSettings().getUserAgentString());
        // Robolectric's WebView does not finish a page on its own, so the test calls the client's
        // onPageFinished itself; the injection is awaited after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, ENTER_URL);
        // The script arrives through a javascript: URL, so the last loaded URL is polled for its
        // start; the contains check confirms it ends by handing the trimmed data to the bridge.
        StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:var platform=\"android\";"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.android.setMatchData(data.trim());"));
        return china;
    }

    /** The match data that the enter page holds, as the record script reads it. */
    private static String pageMatchData() throws Exception {
        String html;
        // Fetches the enter page by its URL and decodes it as UTF-8, so the test uses the data the
        // record script would read.
        try (InputStream in = new URL(ENTER_URL).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the match-data script tag, then the '>' ending that start tag; for <script
        // id="match-data" type="application/json">{...}</script> start lands on the '{'.
        int start = html.indexOf('>', html.indexOf("<script id=\"match-data\"")) + 1;
        // The text up to the next closing script tag, trimmed, is the JSON.
        return html.substring(start, html.indexOf("</script>", start)).trim();
    }

    /** Calls the app's "android" interface on a thread of its own, as the browser does. */
    private static void bridge(RecordinfoChinaActivity china, String json) throws Exception {
        WebView web = china.findViewById(R.id.webview_container);
        // The object the screen registered under "android" is taken from the shadow, as the page
        // script would reach it.
        Object android = shadowOf(web).getJavascriptInterface("android");
        Method setMatchData = android.getClass().getMethod("setMatchData", String.class);
        // setAccessible lets the reflective call go through even when the interface class is not
        // public.
        setMatchData.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // The call runs off the main thread as a browser's script thread would, so any view work
        // the screen does from setMatchData has to reach the main looper, which the waits then
        // run.
        Thread browser = new Thread(() -> {
            try {
                setMatchData.invoke(android, json);
            } catch (Throwable t) {
                // A failure cannot leave run(), so it is kept; invoke wraps the screen's own
                // exceptions in InvocationTargetException.
                thrown[0] = t;
            }
        });
        browser.start();
        // join makes bridge return only after setMatchData returns; work it posted still needs the
        // looper idled or polled.
        browser.join();
        if (thrown[0] != null) {
            // Rethrown on the test thread so a failing bridge call fails the test instead of
            // passing silently.
            throw new AssertionError(thrown[0]);
        }
    }

    private static void waitForPages(RecordinfoChinaActivity china) {
        // Polls until the pager shows, then idles the main looper so pending page work runs before
        // the container check.
        StandIn.waitFor(() -> china.findViewById(R.id.recordViewpager).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, china.findViewById(R.id.match_content_container).getVisibility());
    }

    private static View page(RecordinfoChinaActivity china, int page) {
        ViewPager pager = china.findViewById(R.id.recordViewpager);
        // getItem gives the fragment for that position; its view is null until that fragment's
        // view has been created.
        return ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(View root, int id) {
        // Unchecked cast: a wrong T at the call site fails there with ClassCastException.
        return (T) root.findViewById(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The value shown in a row of a name-value list or grid. */
    private static String value(android.widget.AdapterView<?> list, int position) {
        // Renders a fresh row with no convert view; grid items carry item_value, life-data rows
        // lifedatavalue, which is used when the first is absent.
        View row = list.getAdapter().getView(position, null, list);
        View value = row.findViewById(R.id.item_value);
        return ((TextView) (value != null ? value : row.findViewById(R.id.lifedatavalue))).getText().toString();
    }
}
