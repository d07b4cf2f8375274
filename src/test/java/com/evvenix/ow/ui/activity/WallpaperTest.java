/*
 * Drives the wallpaper screens end to end under Robolectric against the StandIn server. The
 * helpers start the launcher, open the main screen, tap the discover item and wait for the tags,
 * the sub-tags or the first grid page. Each test then builds the next activity from the intent the
 * previous one started. Paging is checked through item counts (12 for the first page, 14 once the
 * second arrives) and through the request hits the server records. The failure cases break the
 * network by pointing http.proxyPort at a released port, then call routeAppTraffic before tapping
 * retry.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.StandIn;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.fragment.HeroAroundFragment;
import com.evvenix.ow.ui.fragment.NewGameWallPaperFragment;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.ui.activity.AGameWallPaperGridView;
import com.evvenix.viewtemplet.ui.activity.HorizontalTagView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Wallpapers, from the discover grid's item 壁纸: the tags of the alias as pages of sub-tags, a
 * sub-tag's wallpaper grid paged as it scrolls, the full-screen pager that pages on once a page
 * and saves to the album, and the retry of a failed tag fetch; the hero's wallpaper wall.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * A class rule, so one server wraps the whole class and every test reaches it through
     * SERVER.get().
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void tagsSubTagsAndTheGridPagedOnScroll() {
        WallpaperActivity wallpapers = openWallpapers();
        // The header's first child is the tag strip, and the strip's first child is the row
        // holding one TextView per tag.
        ViewGroup strip = (ViewGroup) ((ViewGroup) wallpapers.findViewById(R.id.header_tag_layout)).getChildAt(0);
        assertEquals(List.of("英雄", "地图", "节日"), texts((ViewGroup) strip.getChildAt(0)));
        // One pager page per tag, so three tags give three pages.
        assertEquals(3, wallpapers.<ViewPager>findViewById(R.id.vPager).getAdapter().getCount());

        PullToRefreshGridView subTags = subTags(wallpapers, 0);
        assertEquals(List.of("突击", "重装", "支援"), subTagNames(subTags.getRefreshableView()));
        // a pull loads them again (code 102) and ends the spinner
        subTags.setRefreshing(true);
        // Waits on the spinner rather than on a count, since the count is already 3 before the
        // reload.
        StandIn.waitFor(() -> !subTags.isRefreshing());
        // Still 3 after the reload, so the new reply replaces the list instead of being appended
        // to it.
        assertEquals(3, subTags.getRefreshableView().getCount());

        // the second tag's page from a tap on its tab
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        // The tapped tab's page is the pager fragment at position 1, found by its tag in subTags.
        assertEquals(List.of("城市", "遗迹"), subTagNames(subTags(wallpapers, 1).getRefreshableView()));

        AGameWallPaperGridView grid = openGrid(wallpapers);
        assertEquals("突击", grid.getTitle().toString());
        GridView cells = grid.findViewById(R.id.wall_grid);
        // The first page holds 12 wallpapers, at positions 0 to 11.
        assertEquals(12, cells.getCount());
        // Selecting position 11, the first page's last cell, is what makes the grid ask for the
        // next page.
        cells.setSelection(11);
        StandIn.waitFor(() -> cells.getCount() == 14);
        // The second page adds two items, so position 13 is the fourteenth wallpaper.
        assertEquals("突击 14", ((RingListBean.RingMasterModel) cells.getAdapter().getItem(13)).getName());
    }

    @Test
    public void thePagerPagesOnOnceAPageAndSavesToTheAlbum() throws Exception {
        AGameWallPaperGridView grid = openGrid(openWallpapers());
        GridView cells = grid.findViewById(R.id.wall_grid);
        CountDownLatch gate = new CountDownLatch(1);
        // The server holds this picture's reply midway until the latch is counted down.
        SERVER.get().holdPicture("/images/wallpapers/w4_full.png", gate);
        // Clicks position 10 with id 10; the grid answers by starting the pager, whose intent is
        // read back next.
        cells.performItemClick(null, 10, 10);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        NewMImagePagerActivity pager = Robolectric.buildActivity(NewMImagePagerActivity.class, intent).setup().get();
        // a picture still downloading is not in the cache, and can't be saved
        File cached = new File(GlobalDefine.CACHE_DIR, "wallpaper_w4_full");
        try {
            StandIn.waitFor(() -> SERVER.get().pictureHalfSent());
            // Gives the pager time to write anything early, so a partial cache file would be
            // caught by the next checks.
            Thread.sleep(300);
            assertFalse(cached.exists());
            assertFalse(pager.findViewById(R.id.save_img).isShown());
        } finally {
            // Released in finally so the held reply is let go even when an assertion above fails.
            gate.countDown();
        }
        StandIn.waitFor(() -> pager.findViewById(R.id.save_img).isShown());
        // Equal lengths show that the whole picture reached the cache, not only the half sent
        // before the hold.
        assertEquals(new File("stubs/server/data/images/wallpapers/w4_full.png").length(), cached.length());

        ViewPager images = pager.findViewById(R.id.img_pager);
        // Cleared so the count below sees only the requests made by the paging steps.
        SERVER.get().wallpaperHits().clear();
        // the last of the page, reached twice before the next page arrives: asked for once
        images.setCurrentItem(11, false);
        images.setCurrentItem(10, false);
        images.setCurrentItem(11, false);
        StandIn.waitFor(() -> images.getAdapter().getCount() == 14);
        // The hit is keyed by the API name and the offset 12, the first index past page one; 12
        // plus the 2 new items gives the 14 waited for above.
        assertEquals(1, Collections.frequency(SERVER.get().wallpaperHits(), "aroundthegame.getaroundbyrelated 12"));

        // Back to position 10, the picture that was held and is now cached, so the save button
        // shows again.
        images.setCurrentItem(10, false);
        StandIn.waitFor(() -> pager.findViewById(R.id.save_img).isShown());
        pager.findViewById(R.id.save_img).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GlobalDefine.APP_PATH_NAME);
        // The album copy's length must equal the cache file's, so saving copies the cached bytes.
        assertEquals(cached.length(), new File(album, "wallpaper_w4_full.jpg").length());
    }

    @Test
    public void thePagerAsksAgainForAPageWhoseRequestFailed() {
        AGameWallPaperGridView grid = openGrid(openWallpapers());
        grid.<GridView>findViewById(R.id.wall_grid).performItemClick(null, 10, 10);
        NewMImagePagerActivity pager = Robolectric.buildActivity(NewMImagePagerActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ViewPager images = pager.findViewById(R.id.img_pager);
        // the next page's first request fails
        SERVER.get().setWallpapersDown(true);
        images.setCurrentItem(11, false);
        StandIn.waitFor(() -> SERVER.get().wallpaperHits().contains("aroundthegame.getaroundbyrelated 12 failed"));
        // Restored only after the failure is recorded, so the first request has surely failed.
        SERVER.get().setWallpapersDown(false);
        // back and on to the page's last again: the page is asked for again and arrives
        StandIn.waitFor(() -> {
            images.setCurrentItem(10, false);
            images.setCurrentItem(11, false);
            return images.getAdapter().getCount() == 14;
        });
    }

    @Test
    public void aFailedTagFetchShowsTheRetryAndARetryReplacesTheStrip() throws Exception {
        // The main screen is started before the network is broken, so only the wallpapers' tag
        // fetch meets the failure.
        MainActivity main = startMain();
        // Binds a free port and closes it at once, so the proxy port set here has nothing
        // listening and requests sent through the proxy fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        WallpaperActivity wallpapers = tapWallpapers(main);
        StandIn.waitFor(() -> wallpapers.findViewById(R.id.global_retry_loading).isShown());

        // Lets requests reach the server again before the retry tap.
        SERVER.get().routeAppTraffic();
        wallpapers.findViewById(R.id.global_retry_loading).performClick();
        ViewGroup header = wallpapers.findViewById(R.id.header_tag_layout);
        StandIn.waitFor(() -> header.isShown());
        assertFalse(wallpapers.findViewById(R.id.global_retry_loading).isShown());
        // Exactly one child after the retry: the new strip takes the place of any earlier one
        // instead of stacking.
        assertEquals(1, header.getChildCount());
        // The strip's first child holds one tab per tag, three here.
        assertEquals(3, ((ViewGroup) ((HorizontalTagView) header.getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals(3, wallpapers.<ViewPager>findViewById(R.id.vPager).getAdapter().getCount());
    }

    @Test
    public void theHerosWallRetriesIntoItsGridAndThePagerPagesByTheHero() throws Exception {
        // nothing hosts the wall's host, HeroAroundFragment, so a plain screen does
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HeroAroundFragment around = new HeroAroundFragment();
        Bundle arguments = new Bundle();
        // The id "1" given here comes back below as the pager's mRoleId extra.
        arguments.putString("VIEWTEMPLET_PARAM_ID", "1");
        around.setArguments(arguments);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, around).commitNow();
        // Runs the work left posted on the main looper, so the child fragments exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The wall is the second child fragment of HeroAroundFragment.
        Fragment wall = around.getChildFragmentManager().getFragments().get(1);
        assertTrue(wall instanceof NewGameWallPaperFragment && wall.isVisible());
        // The retry view appears in the wall's view once its first load has failed.
        StandIn.waitFor(() -> wall.getView().findViewById(R.id.global_retry_loading) != null);

        SERVER.get().routeAppTraffic();
        wall.getView().findViewById(R.id.global_retry_loading).performClick();
        GridView grid = wall.getView().findViewById(R.id.wall_pager);
        // 12 cells mean the retry loaded the first page.
        StandIn.waitFor(() -> grid != null && grid.getCount() == 12);
        assertTrue(grid.isShown());
        // Position 2 must reach the pager as its index extra, with the hero id beside it.
        grid.performItemClick(null, 2, 2);
        Intent pager = shadowOf(host).getNextStartedActivity();
        assertEquals("1", pager.getStringExtra("mRoleId"));
        assertEquals(2, pager.getIntExtra("index", -1));
    }

    /** The launcher with the agreement accepted, then the main screen that it opens. */
    private static MainActivity startMain() {
        // Set before the launcher is built, so the launcher sees the agreement as accepted.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Advances the main looper 600 ms, so work the launcher posted with a delay runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The discover grid's item 壁纸, as a user taps it. */
    private static WallpaperActivity tapWallpapers(MainActivity main) {
        // The grid id belongs to the view-template library's R, not the app's.
        GridView discover = main.findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Position 6 is the wallpapers item.
        discover.performItemClick(null, 6, 6);
        return Robolectric.buildActivity(WallpaperActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static WallpaperActivity openWallpapers() {
        WallpaperActivity wallpapers = tapWallpapers(startMain());
        // The header shows once the tags have loaded.
        StandIn.waitFor(() -> wallpapers.findViewById(R.id.header_tag_layout).isShown());
        return wallpapers;
    }

    /** The sub-tag grid of the tag page at the position, once loaded. */
    private static PullToRefreshGridView subTags(WallpaperActivity wallpapers, int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
        // position, so this waits until the pager has made the fragment for that position.
        StandIn.waitFor(() -> wallpapers.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position) != null);
        PullToRefreshGridView grid = wallpapers.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position).getView().findViewById(R.id.refresh_grid);
        // Returns only once the sub-tags have arrived, so callers can read or click cells at once.
        StandIn.waitFor(() -> grid.getRefreshableView().getCount() > 0);
        return grid;
    }

    /** The first tag's first sub-tag (突击) tapped, and its wallpaper grid with the first page. */
    private static AGameWallPaperGridView openGrid(WallpaperActivity wallpapers) {
        // Position 0 of the first tag's sub-tags; the grid's title is then that sub-tag's name.
        subTags(wallpapers, 0).getRefreshableView().performItemClick(null, 0, 0);
        AGameWallPaperGridView grid = Robolectric.buildActivity(AGameWallPaperGridView.class,
                shadowOf(wallpapers).getNextStartedActivity()).setup().get();
        GridView cells = grid.findViewById(R.id.wall_grid);
        // Waits for the first page, so callers start from 12 cells.
        StandIn.waitFor(() -> cells.getCount() > 0);
        return grid;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must be a TextView, or the cast throws.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> subTagNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are read from the adapter, not from the child views, so cells not yet laid out
            // are counted too.
            names.add(((VideoSubTagBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
