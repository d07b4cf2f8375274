/*
 * Walks the map screens under Robolectric with native graphics, so the tactical map view draws
 * into a bitmap whose pixels the tests compare with fixed colours. mapList hosts the discover
 * GameFragment in a plain FragmentActivity and taps grid position 3, and openMap taps a row's
 * picture. details opens the first map, and tacticalMap enters its first sub-map and waits for the
 * loading view to go. pixel converts a map coordinate to view coordinates with sourceToViewCoord
 * before sampling. zoom and tap drive the view by animation and raw touch events, moving both real
 * and Robolectric time. The gif page is checked both for a point's gif and for an address that
 * fails.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.bean.UrlsBean;
import com.evvenix.module.sns.tim.data.SharedPreferencesHelper;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.MapTypeDetailsBean;
import com.evvenix.ow.ui.adapter.MapDetailsAdapter;
import com.evvenix.ow.ui.view.PinView;
import com.evvenix.ow.ui.view.PointTypeContainer;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.viewtemplet.ui.GameFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The map screens from the discover grid's 地图: the list, a map's details and its picture pager,
 * the tactical map with its points, type toggle and hero picker, and a point's gif.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    /**
     * Base address of the map pictures; tests append file names to it to compare URLs.
     */
    private static final String IMG = "http://img.evvenix.example/images/maps/";
    /**
     * Opaque ARGB colours that pixel() results are compared with: the bare map, a lit rally point,
     * its label, a supply point and a hero spot.
     */
    private static final int MAP_COLOUR = 0xFF37474F;
    private static final int RALLY_COLOUR = 0xFFFF1744;
    private static final int RALLY_LABEL_COLOUR = 0xFF1565C0;
    private static final int SUPPLY_COLOUR = 0xFF76FF03;
    private static final int HERO_SPOT_COLOUR = 0xFFFFEA00;

    @Test
    public void mapListGroupsTheMapsUnderTheirTypes() {
        MapListActivity list = mapList();
        ListView rows = list.findViewById(R.id.MapListRecycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // A row is either a type heading or a map entry; the heading's title id is tried
            // first, then the map name id.
            TextView text = row.findViewById(row.findViewById(R.id.itemTitelName) != null ? R.id.itemTitelName : R.id.itemNameText);
            texts.add(text.getText().toString());
        }
        assertEquals(List.of("攻防地图", "琥珀港", "沉船坞", "护送地图", "雪松线", "控制地图", "霜塔"), texts);

        // Position 4 is 雪松线 under 护送地图. Its id, name, mechanism text and header picture address
        // travel as string extras.
        Intent details = openMap(list, 4);
        assertEquals(MapDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        assertEquals("雪松线", details.getStringExtra("name"));
        assertEquals("攻方护送运载车穿过林间铁路，抵达终点即胜。", details.getStringExtra("mechanism"));
        assertEquals(IMG + "map_2.png", details.getStringExtra("header_url"));
    }

    @Test
    public void detailsShowTheSubMapsAndAThumbnailOpensThePager() {
        MapDetailsActivity details = details();
        RecyclerView subMaps = details.findViewById(R.id.MapDetailsRecycler);
        assertEquals(2, subMaps.getAdapter().getItemCount());
        View first = subMaps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("旧港口在一场风暴后废弃，如今成了两支队伍争夺的要地。", text(first, R.id.itemMagBgDesc));
        assertEquals("第一阶段", text(first, R.id.itemMapCombat));
        View second = subMaps.findViewHolderForAdapterPosition(1).itemView;
        // The second sub-map hides its itemHead section.
        assertEquals(View.GONE, second.findViewById(R.id.itemHead).getVisibility());

        // Tapping the second thumbnail opens the pager on index 1, shown as "2/2" by a counter
        // that counts from 1, in landscape.
        second.findViewById(R.id.itemMapInfo).performClick();
        Intent pagerIntent = shadowOf(details).getNextStartedActivity();
        ArrayList<UrlsBean> urls = pagerIntent.getParcelableArrayListExtra("key_urls");
        assertEquals(IMG + "sub_102.png", urls.get(1).getUrl());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pagerIntent).setup().get();
        assertEquals(1, pager.<ViewPager>findViewById(R.id.pager).getCurrentItem());
        assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.pager_num));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pager.getRequestedOrientation());

        // new data brings its own pictures to the pager
        MapTypeDetailsBean other = (MapTypeDetailsBean) GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(details,
                "guide/tblmapdetail/group/groupby_map_introduce_id/2.json"), MapTypeDetailsBean.class);
        ((MapDetailsAdapter) subMaps.getAdapter()).setData("", "", other, 0);
        subMaps.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        subMaps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemMapInfo).performClick();
        urls = shadowOf(details).getNextStartedActivity().getParcelableArrayListExtra("key_urls");
        assertEquals(IMG + "sub_201.png", urls.get(0).getUrl());
    }

    @Test
    public void tacticalMapShowsTheDefaultPointsTurnsATypeOffAndPicksAHero() throws Exception {
        GameMapActivity map = tacticalMap();
        PinView pins = map.findViewById(R.id.imageView);
        PointTypeContainer bar = map.findViewById(R.id.container);
        // Only the types lit by default appear in the bar, with their names joined by a space.
        assertEquals("集合点 高台", names(bar));
        assertEquals(View.VISIBLE, map.findViewById(R.id.guide_view).getVisibility());
        // The first open shows the guide and saves GUIDE_KEY as true.
        assertTrue((boolean) SharedPreferencesHelper.getInstance().getData(GameMapActivity.GUIDE_KEY, false));
        // lit types full, the others faded (补给 is off in the type table)
        StandIn.waitFor(() -> pixel(pins, 120, 100) == RALLY_COLOUR && pixel(pins, 120, 300) != MAP_COLOUR);
        assertNotEquals(SUPPLY_COLOUR, pixel(pins, 120, 300));

        // zoomed in, the lit points show their names (on their type's colour); zoomed out, not
        assertNotEquals(RALLY_LABEL_COLOUR, pixel(pins, 120, 100, 14));
        // At scale 1 the label appears; at 0.5, centred elsewhere, that spot is bare map again.
        zoom(pins, 1f, 120, 100);
        StandIn.waitFor(() -> pixel(pins, 120, 100, 14) == RALLY_LABEL_COLOUR);
        zoom(pins, 0.5f, 320, 200);
        StandIn.waitFor(() -> pixel(pins, 120, 100, 14) == MAP_COLOUR);

        // a tap on a base point turns its type off: its points fade
        tap(pins, 120, 100);
        // The tapped rally point and the one at (520, 300) fade to the same colour, so the tap
        // turned off the whole type, not one point.
        int faded = pixel(pins, 120, 100);
        assertNotEquals(RALLY_COLOUR, faded);
        assertNotEquals(MAP_COLOUR, faded);
        assertEquals(faded, pixel(pins, 520, 300));

        // the hero picker: that hero's spots alone, with their type in the bar
        map.findViewById(R.id.guide_view).performClick();
        map.findViewById(R.id.banner_title_hero).performClick();
        RecyclerView heroes = map.findViewById(R.id.recycler_map_heros);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Starfire", text(heroes.findViewHolderForAdapterPosition(2).itemView, R.id.tv_hero));
        heroes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Starfire", text(map.getWindow().getDecorView(), R.id.banner_title_hero));
        assertEquals("英雄点位", names(bar));
        // that type's icon, asked for by the first draw, redraws the map when it comes
        Map<?, ?> icons = ReflectionHelpers.getField(pins, "typeBitmaps");
        int cached = icons.size();
        // Clearing the flag before the draw means that a later true comes from the icon's arrival.
        shadowOf(pins).clearWasInvalidated();
        pixel(pins, 320, 80);
        StandIn.waitFor(() -> icons.size() > cached);
        assertTrue(shadowOf(pins).wasInvalidated());
        StandIn.waitFor(() -> pixel(pins, 320, 80) == HERO_SPOT_COLOUR);
        // With a hero picked, the rally point is no longer drawn, and its spot shows bare map.
        assertEquals(MAP_COLOUR, pixel(pins, 120, 100));

        // the hero's spot opens its gif
        tap(pins, 320, 80);
        Intent gifIntent = shadowOf(map).getNextStartedActivity();
        assertEquals("屋顶跳点", gifIntent.getStringExtra("gif_title"));
        WebGifActivity gif = Robolectric.buildActivity(WebGifActivity.class, gifIntent).setup().get();
        WebView page = gif.findViewById(R.id.gif_view);
        StandIn.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The page loads HTML through loadDataWithBaseURL, and that HTML must contain the point's
        // gif address.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(IMG + "point_5.gif"));
        assertEquals("从集装箱跳上屋顶，可从背后偷袭。", text(gif.getWindow().getDecorView(), R.id.tv_detail));
    }

    @Test
    public void gifPageShowsTheRetryTextWhenTheCheckFails() {
        // Built straight from an intent; this address must fail the page's check, so the retry
        // text shows and no HTML is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebGifActivity.class)
                .putExtra("gif_url", IMG + "missing.gif").putExtra("gif_title", "无图");
        WebGifActivity gif = Robolectric.buildActivity(WebGifActivity.class, intent).setup().get();
        View retry = gif.findViewById(R.id.tv_retry);
        StandIn.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf((WebView) gif.findViewById(R.id.gif_view)).getLastLoadDataWithBaseURL());
    }

    /** The map list, opened by the discover grid's 地图 as the main screen hosts it. */
    private static MapListActivity mapList() {
        // A plain FragmentActivity hosts the discover fragment, so this path skips the launcher.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment discover = new GameFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        // Waits for ImageLoader to be initialised before the grid is used.
        StandIn.waitFor(() -> ImageLoader.getInstance().isInited());
        GridView grid = discover.getView().findViewById(com.evvenix.evvenix_viewtemplet_lib.R.id.gridview);
        // Position 3 is 地图; the click passes no row view.
        grid.performItemClick(null, 3, 3);
        return (MapListActivity) start(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the picture of the list's row at position; returns the intent it starts. */
    private static Intent openMap(MapListActivity list, int position) {
        ListView rows = list.findViewById(R.id.MapListRecycler);
        // The Itemheader picture carries the click that opens the details.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.Itemheader).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The details of the first map (琥珀港). */
    private static MapDetailsActivity details() {
        // Row 1 is the first map, right after the 攻防地图 heading at row 0.
        return (MapDetailsActivity) start(openMap(mapList(), 1));
    }

    /** The tactical map of the first map's first sub-map, once its picture has come. */
    private static GameMapActivity tacticalMap() {
        MapDetailsActivity details = details();
        RecyclerView subMaps = details.findViewById(R.id.MapDetailsRecycler);
        // ItemEnterMap of the first sub-map starts the tactical map with map_id "101".
        subMaps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ItemEnterMap).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("map_id"));
        GameMapActivity map = (GameMapActivity) start(intent);
        // The loading view going away marks the picture as loaded; the extra 600 ms lets delayed
        // work that follows it run.
        StandIn.waitFor(() -> map.findViewById(R.id.loading).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return map;
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour the map view draws at the map point (x, y). */
    private static int pixel(PinView pins, float x, float y) {
        return pixel(pins, x, y, 0);
    }

    /** The colour the map view draws dx view pixels right of the map point (x, y). */
    private static int pixel(PinView pins, float x, float y, int dx) {
        // Draws the whole view into a bitmap of its own size, then samples the view pixel that the
        // map coordinate maps to under the current scale and centre. The cast truncates, so a view
        // point of (120.7, 99.3) samples column 120 + dx, row 99.
        Bitmap bitmap = Bitmap.createBitmap(pins.getWidth(), pins.getHeight(), Bitmap.Config.ARGB_8888);
        pins.draw(new Canvas(bitmap));
        PointF at = pins.sourceToViewCoord(new PointF(x, y));
        return bitmap.getPixel((int) at.x + dx, (int) at.y);
    }

    /** Zooms the map to the scale around the map point (x, y), as a pinch ends there. */
    private static void zoom(PinView pins, float scale, float x, float y) throws InterruptedException {
        // A 1 ms animation is over once both clocks have moved 5 ms: Thread.sleep moves real time
        // and SystemClock.sleep moves Robolectric's clock. The draw in pixel then brings the view
        // to the end state.
        pins.animateScaleAndCenter(scale, new PointF(x, y)).withDuration(1).start();
        Thread.sleep(5);
        SystemClock.sleep(5);
        pixel(pins, x, y);
    }

    /** A single tap on the map point (x, y), confirmed once the double-tap time has passed. */
    private static void tap(PinView pins, float x, float y) {
        PointF at = pins.sourceToViewCoord(new PointF(x, y));
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same view point make a tap. 400 ms of idling passes
        // Android's default 300 ms double-tap timeout, so the tap is confirmed as single.
        pins.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        pins.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Joins each bar child's tv_name with a space, in bar order.
     */
    private static String names(ViewGroup bar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(text(bar.getChildAt(i), R.id.tv_name));
        }
        return String.join(" ", names);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
