/*
 * Drives the hero screens under Robolectric the way a user would. Each test enters through the
 * launcher and the discover grid, taps through to the screen under test, and reads the views the
 * activities fill. The class rule SERVER is shared by every test. One test points the
 * http.proxyPort system property at a closed port, and another edits the UcmManager singleton's
 * config map through reflection and then puts "1" back. Views filled over the network are polled
 * with StandIn.waitFor, and the main looper is idled before layout is read. The package-visible
 * helpers openFromGrid, start and column are reused by LeaderboardTest.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.StandIn;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.fragment.SkinFragment;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean.AGridViewTwoMasterBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The hero screens from the discover grid's 英雄: the catalogue, the hero detail and its pages,
 * the version history, the skins and the full-size skin.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroScreensTest {
    /**
     * One server rule for the whole class; the tests reach it through SERVER.get(), and the
     * failure test calls routeAppTraffic on it after moving the proxy port.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void catalogueMergesTheServerRowsWithTheLocalHeroesAndSortsAColumnBothWays() {
        HeroListActivity catalogue = (HeroListActivity) openFromGrid("英雄");
        ListView names = catalogue.findViewById(R.id.list_left);
        ListView stats = catalogue.findViewById(R.id.list_right);
        // Waiting for "9.8%" means the server's rank rows have been merged in. Before that only
        // the local heroes show, each with "-", as the failure test shows.
        StandIn.waitFor(() -> column(stats, R.id.tv_win_rate).contains("9.8%"));
        // each hero's row stands beside its own stat row, both of the rows' 48dp, down the table
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names.getChildCount() > 2);
        // Converts 48dp to pixels the way the layout does: at density 2.0 it is 96 px, and at 1.5
        // it is 72 px.
        int rowHeight = Math.round(48 * names.getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.getChildCount(); i++) {
            assertEquals(rowHeight, names.getChildAt(i).getHeight());
            assertEquals(rowHeight, stats.getChildAt(i).getHeight());
            // Equal tops show that the two lists lay out in step. A missing or taller stat row
            // would shift every later pair.
            assertEquals(stats.getChildAt(i).getTop(), names.getChildAt(i).getTop());
        }
        // by type pinyin (fang, tu, zhi, zhong), then by id; Daybreak has no row on the server
        assertEquals(List.of("Frostblade", "Bastion Rock", "Gale", "Starfire", "Wellspring", "Daybreak", "Ironwall", "Bedrock"),
                column(names, R.id.tv_title));
        // Index 5 is Daybreak, which the server does not rank, so its win rate falls back to "-".
        assertEquals("-", column(stats, R.id.tv_win_rate).get(5));

        // The first click sorts ascending by number: "9.8%" comes before "42.4%", where a text
        // sort would put it after "56.8%". The unranked "-" sorts first.
        catalogue.findViewById(R.id.layout_win).performClick();
        assertEquals(List.of("-", "9.8%", "42.4%", "43.0%", "46.2%", "49.3%", "56.5%", "56.8%"), column(stats, R.id.tv_win_rate));
        // A second click on the same column reverses the order, moving "56.8%" to the top and "-"
        // to the last place.
        catalogue.findViewById(R.id.layout_win).performClick();
        assertEquals("56.8%", column(stats, R.id.tv_win_rate).get(0));
        assertEquals("-", column(stats, R.id.tv_win_rate).get(7));

        // each column starts ascending when it is chosen again
        catalogue.findViewById(R.id.layout_death).performClick();
        catalogue.findViewById(R.id.layout_shanghai).performClick();
        catalogue.findViewById(R.id.layout_death).performClick();
        // After switching to the damage column and back, deaths read ascending again: "-" is
        // first, and the number at index 1 is below the one at index 7.
        List<String> deaths = column(stats, R.id.tv_death_game);
        assertEquals("-", deaths.get(0));
        assertTrue(Double.parseDouble(deaths.get(1)) < Double.parseDouble(deaths.get(7)));

        // Row 2 in the by-type order is Gale; only the started intent's target is checked here,
        // and the activity is not built.
        names.performItemClick(names.getChildAt(2), 2, 2);
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(HeroInfoActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void catalogueListsTheLocalHeroesWhenTheRankListFails() throws Exception {
        // Loads the catalogue with rank data first, so the failing request below is a reload and
        // not the first load.
        HeroListActivity catalogue = openCatalogue();
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so requests through a proxy on that port cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Tapping the tab tagged 2 asks for the rank list again, and that request now fails.
            // The eight local heroes must still be listed, with "-" in every win rate and their
            // type names in table order.
            catalogue.findViewById(R.id.tab_layout).findViewWithTag(2).performClick();
            ListView stats = catalogue.findViewById(R.id.list_right);
            StandIn.waitFor(() -> column(stats, R.id.tv_win_rate).equals(Collections.nCopies(8, "-")));
            assertEquals(List.of("防御", "防御", "突击", "突击", "支援", "支援", "重装", "重装"), column(stats, R.id.tv_type));
        } finally {
            // Runs whether or not the assertions pass, calling routeAppTraffic on the class rule's
            // server before the next test.
            SERVER.get().routeAppTraffic();
        }
    }

    @Test
    public void detailPagesOfARowRankTheHeroAndShowItsBestPlayers() {
        HeroInfoActivity hero = openGale();
        assertEquals("Gale", text(hero, R.id.hero_tickname));
        assertEquals("突击", text(hero, R.id.hero_type_name));
        // Five tabs appear because openGale waits for g_show_Data to be "1"; with "0" the 数据 tab
        // is left out, as a later test shows.
        assertEquals(List.of("介绍", "技巧", "数据", "故事", "铃声"), tabs(hero));

        // Introduce: all areas; win rates and KDs are ranked as numbers ("9.8" is the lowest rate)
        StandIn.waitFor(() -> text(hero, R.id.kda_rank).endsWith("st"));
        // Each rank carries the same "st" suffix whatever its number, so the wait on kda_rank's
        // ending only shows that the ranks have arrived.
        assertEquals("6st 5st 4st", text(hero, R.id.hot_rank) + " " + text(hero, R.id.win_rank) + " " + text(hero, R.id.kda_rank));
        assertEquals("43.0", text(hero, R.id.container2));
        assertEquals(3, ((ViewGroup) hero.findViewById(R.id.hero_skill_layout)).getChildCount());

        // Data: area 4, the numbers as digit pictures, and the hero's best players by win rate
        View data = page(hero, 2);
        StandIn.waitFor(() -> ((ViewGroup) data.findViewById(R.id.container2)).getChildCount() > 0);
        // The Data page draws a number as one picture per character, so "56.4%" gives 5 children
        // and "3.59" gives 4. The digits themselves are not read back.
        assertEquals("56.4%".length(), ((ViewGroup) data.findViewById(R.id.container2)).getChildCount());
        assertEquals("3.59".length(), ((ViewGroup) data.findViewById(R.id.container3)).getChildCount());
        ListView players = list(data);
        // Waiting for more than two rows before taking the first two keeps the check from running
        // on a half-filled list.
        StandIn.waitFor(() -> players.getCount() > 2);
        assertEquals(List.of("Datagu#8748", "Lonoak#9998"), column(players, R.id.tv_nick_name).subList(0, 2));
    }

    @Test
    public void dataPageOfAHeroWithoutPlayersInTheAreaShowsTheEmptyState() {
        HeroRankActivity board = (HeroRankActivity) openFromGrid("英雄排行");
        RecyclerView heroes = board.findViewById(R.id.hero_recycler);
        // Both the eight rows and the config flag are awaited. Without g_show_Data at "1" the
        // detail has no Data tab, and page 2 would be a different page.
        StandIn.waitFor(() -> heroes.getAdapter().getItemCount() == 8 && "1".equals(UcmManager.getInstance().getConfig("g_show_Data")));
        // 韩服 is area 3, where no player plays Wellspring, its third hero
        board.findViewById(R.id.server_type_layout).performClick();
        // Idling 100 ms lets the chooser grid lay out, since findViewHolderForAdapterPosition
        // returns null for positions not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        board.<RecyclerView>findViewById(R.id.choose_recylayout).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Ironwall at the top marks that area 3's rows have replaced the default area's rows.
        StandIn.waitFor(() -> "Ironwall".equals(text(row(heroes, 0), R.id.tv_nick_name)));
        // row binds a fresh holder, so the click reaches the adapter's listener for position 2
        // even if that row is not on screen.
        row(heroes, 2).performClick();
        HeroInfoActivity hero = (HeroInfoActivity) start(shadowOf(board).getNextStartedActivity());
        assertEquals("Wellspring", text(hero, R.id.hero_tickname));
        ListView players = list(page(hero, 2));
        // The empty view is polled because it appears only after the player request answers with
        // nothing.
        StandIn.waitFor(() -> players.getEmptyView() instanceof TextView);
        assertEquals("暂无数据", ((TextView) players.getEmptyView()).getText().toString());
    }

    @Test
    public void theDataPageIsLeftOutUnlessTheRemoteConfigShowsIt() throws Exception {
        HeroListActivity catalogue = openCatalogue();
        // The returned map is the live one inside the UcmManager singleton, so the put below
        // changes what every later reader of the config sees.
        Map<String, String> config = ucmConfig();
        config.put("g_show_Data", "0");
        // Only the detail opened after the change is checked. The catalogue itself was loaded with
        // the flag at "1", which openCatalogue waits for.
        try {
            assertEquals(List.of("介绍", "技巧", "故事", "铃声"), tabs(openGale(catalogue)));
        } finally {
            // Restores the value openCatalogue waits for, even when the assertion fails.
            config.put("g_show_Data", "1");
        }
    }

    @Test
    public void techniquePageKeepsOneTopicListWhenThePagerBuildsItAgain() {
        HeroInfoActivity hero = openGale();
        View technique = page(hero, 1);
        assertTrue(text(technique, R.id.hero_tricks_use).startsWith("使用："));
        assertEquals(2, ((ViewGroup) technique.findViewById(R.id.hero_fd_layout)).getChildCount());
        ListView topics = list(technique);
        StandIn.waitFor(() -> topics.getCount() > 10);
        // Row 0 is built with no view to reuse, so its title comes from the adapter's data and not
        // from a view the list recycled.
        assertEquals("顶英雄1：入门指南", text(topics.getAdapter().getView(0, null, topics), R.id.title));

        // Moving to the last page and back is the path on which page 1 is built again. The
        // strategy container must then hold one child, not a second topic list added next to the
        // first.
        page(hero, 4);
        View again = page(hero, 1);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fragment_strategy)).getChildCount());
    }

    @Test
    public void storyShowsTheTwoNewestChangesAndMoreOpensTheWholeHistory() {
        HeroInfoActivity hero = openGale();
        View story = page(hero, 3);
        ListView recent = story.findViewById(R.id.list_experience);
        assertEquals(List.of("Gale：主要技能冷却时间缩短 1 秒。", "Gale：终极技充能速度降低 10%。"), column(recent, R.id.tv_experience_contence));
        story.findViewById(R.id.tv_check).performClick();
        HeroExpericenInfoActivity history = (HeroExpericenInfoActivity) start(shadowOf(hero).getNextStartedActivity());
        // Idling lets the history activity fill its list before the adapter count is read; the
        // full history holds four entries against the two shown on the page.
        shadowOf(Looper.getMainLooper()).idle();
        ListView all = history.findViewById(R.id.list_experience);
        assertEquals(4, all.getAdapter().getCount());
        assertEquals("Gale加入英雄阵容。", column(all, R.id.tv_experience_contence).get(3));
        // The history screen hides layout_skin, the entry to the skins that the hero detail shows.
        assertEquals(View.GONE, history.findViewById(R.id.layout_skin).getVisibility());
    }

    @Test
    public void ringsPageListsTheHerosRingsAndOpensTheSetPanel() {
        HeroInfoActivity hero = openGale();
        View rings = page(hero, 4);
        ListView list = list(rings);
        StandIn.waitFor(() -> list.getCount() >= 3);
        assertEquals(List.of("英雄1·出场语音", "英雄1·大招语音", "英雄1·胜利音效"), column(list, R.id.ring_name));
        // Rows are built fresh from the adapter with no recycled view, so row 1's open panel must
        // be state the adapter keeps, not state held by one view.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ring_set).performClick();
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ring_operate).getVisibility());
        // Opening row 1's panel leaves row 0 closed.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.ring_operate).getVisibility());
    }

    @Test
    public void skinsSortByQualityAndTheFullSizeSkinIsSavedToPictures() {
        HeroInfoActivity hero = openGale();
        hero.findViewById(R.id.layout_skin).performClick();
        HeroSkinActivity skins = (HeroSkinActivity) start(shadowOf(hero).getNextStartedActivity());
        // Four page dots mean four skins have loaded; the first page shows the source of the skin
        // every player starts with.
        StandIn.waitFor(() -> ((ViewGroup) skins.findViewById(R.id.point_layout)).getChildCount() == 4);
        assertEquals("初始获得", text(skins, R.id.skin_source));
        ViewPager pager = skins.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赛季奖励（已绝版）", text(skins, R.id.skin_source));
        // Takes the fourth fragment the manager lists as the page just shown, the last skin after
        // sorting by quality.
        SkinFragment legendary = (SkinFragment) skins.getSupportFragmentManager().getFragments().get(3);
        assertEquals("Gale·冠军", text(legendary.getView(), R.id.skin_name));

        // Tapping the skin opens the full-size view, with that skin's image address under the
        // IAMGE_DATA extra.
        legendary.getView().performClick();
        Intent full = shadowOf(skins).getNextStartedActivity();
        assertEquals("http://img.evvenix.example/images/heroes/skin_3.png", full.getStringExtra(DisplayLocalImage.IAMGE_DATA));
        DisplayLocalImage image = (DisplayLocalImage) start(full);
        // A drawable 240 pixels wide shows that the fetched image is in place before the save is
        // tapped.
        StandIn.waitFor(() -> ((ImageView) image.findViewById(R.id.image_view)).getDrawable().getIntrinsicWidth() == 240);
        // Both storage permissions are granted before the tap, so the save is not stopped by a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image.findViewById(R.id.save_img).performClick();
        // The save is looked for in Pictures/ plus the app's folder name under external storage;
        // exactly one non-empty file must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + GlobalDefine.APP_PATH_NAME).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    private static HeroInfoActivity openGale() {
        return openGale(openCatalogue());
    }

    /** The catalogue with the server's rows, its remote config loaded. */
    private static HeroListActivity openCatalogue() {
        HeroListActivity catalogue = (HeroListActivity) openFromGrid("英雄");
        ListView stats = catalogue.findViewById(R.id.list_right);
        StandIn.waitFor(() -> column(stats, R.id.tv_win_rate).contains("9.8%") && "1".equals(UcmManager.getInstance().getConfig("g_show_Data")));
        return catalogue;
    }

    /** Taps Gale's row (the third by type) and opens its detail. */
    private static HeroInfoActivity openGale(HeroListActivity catalogue) {
        ListView names = catalogue.findViewById(R.id.list_left);
        // Position 2 is Gale in the catalogue's by-type order. The laid-out child at that index
        // serves as the clicked row view.
        names.performItemClick(names.getChildAt(2), 2, 2);
        HeroInfoActivity hero = (HeroInfoActivity) start(shadowOf(catalogue).getNextStartedActivity());
        // Idling lets the detail build its tabs and first page before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return hero;
    }

    /** The view of the hero's page, after showing it. */
    private static View page(HeroInfoActivity hero, int index) {
        ViewPager pager = hero.findViewById(R.id.scroll_pager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the view from the adapter's fragment for that index. Fragment.getView is null
        // until that fragment's view is created, which the idle above gives time for.
        return ((GameFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static ListView list(View page) {
        // Unwraps the pull-to-refresh wrapper to its inner ListView, which holds the adapter and
        // the empty view.
        return page.<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
    }

    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder of view type 0 at the position, so a row can be read whether
        // or not the RecyclerView has laid it out. This only fits adapters whose rows use type 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> tabs(HeroInfoActivity hero) {
        // Every child of the tab row is taken to be a TextView; titles come back in display order.
        ViewGroup row = hero.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> ucmConfig() throws Exception {
        // Reads UcmManager's private field config by reflection and returns the singleton's own
        // map object, so puts into it change the app's config at once.
        Field config = UcmManager.class.getDeclaredField("config");
        config.setAccessible(true);
        return (Map<String, String>) config.get(UcmManager.getInstance());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is built with no view to reuse, so rows off screen are read too. Rows that lack
        // the id, such as a header or footer the adapter includes, are skipped, so the result can
        // be shorter than getCount.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Starts the app as a user does, past the agreement, and taps the discover grid's item of that name. */
    static Activity openFromGrid(String name) {
        // Accepting the agreement up front keeps the launcher from stopping at it.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // 600 ms of main-looper time lets the launcher start the next activity, whose intent is
        // then read back and built as MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        GridView grid = main.findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Waiting for children means the grid has its items before they are searched by name.
        StandIn.waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((AGridViewTwoMasterBean) grid.getAdapter().getItem(i)).getName())) {
                // Every item with that name is clicked. If none matches, no activity is started,
                // and start below fails on the null intent.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names, as Android does. */
    static Activity start(Intent intent) {
        try {
            // The class named by the intent's component must exist and extend Activity; asSubclass
            // throws ClassCastException otherwise.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and the rest of the visible lifecycle before the
            // activity is returned.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
