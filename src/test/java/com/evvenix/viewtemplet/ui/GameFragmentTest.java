/*
 * Checks the grid, the banner and the tags that GameFragment builds once host() attaches it to a
 * plain FragmentActivity. The grid's contents are read back through its adapter by names() and
 * tag(). Two UcmManager defaults shape the grid, so a test sets them before host(), and tearDown
 * writes null to both after every test. SERVER is a class rule, so a single server instance serves
 * all three tests.
 */
package com.evvenix.viewtemplet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean.AGridViewTwoMasterBean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab: the grid from the shipped templet with the UCM overrides, the banner and the
 * guide tags from the stand-in server, and what a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    /**
     * A static ClassRule is set up once before the first test and torn down after the last, so all
     * tests share one server.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @After
    public void tearDown() {
        // Both keys are written back to null after each test, so a name list or URL map set by one
        // test cannot reach the grid another test expects.
        UcmManager.getInstance().addDefaultMap("f_confi_game_name", null);
        UcmManager.getInstance().addDefaultMap("f_confi_game_url", null);
    }

    @Test
    public void gridFromTheTempletBannerAndGuideTagsFromTheServer() {
        GameFragment fragment = host();
        GridView grid = fragment.getView().findViewById(R.id.gridview);
        // seven screens and the web page, padded to three rows
        assertEquals(List.of("英雄", "英雄排行", "高手排行", "地图", "战绩查询", "国服战绩", "壁纸", "攻略", ""), names(grid));

        LinearLayout dots = fragment.getView().findViewById(R.id.vb);
        // The dot row is polled, not asserted at once, because its children appear only after the
        // fragment is attached; three dots are expected.
        StandIn.waitFor(() -> dots.getChildCount() == 3);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.viewpager).getVisibility());

        // The tag must first show the expected text, so that the click below has a visible tag to
        // hide.
        StandIn.waitFor(() -> "新".equals(tag(grid, 1).getText().toString()));
        // The arguments are view null, position 1 and id 1. Only the tapped item's tag is hidden,
        // and the item at position 6 keeps its tag.
        grid.performItemClick(null, 1, 1);
        assertEquals(View.INVISIBLE, tag(grid, 1).getVisibility());
        assertEquals(View.VISIBLE, tag(grid, 6).getVisibility());
    }

    @Test
    public void configuredNamesAreDropped() {
        // The value lists three dash-separated names. Dropping them from the eight named items
        // leaves five names, and one empty pad fills out two rows of three: six cells in all.
        UcmManager.getInstance().addDefaultMap("f_confi_game_name", "英雄-地图-壁纸");
        GridView grid = host().getView().findViewById(R.id.gridview);
        assertEquals(List.of("英雄排行", "高手排行", "战绩查询", "国服战绩", "攻略", ""), names(grid));
    }

    @Test
    public void webItemOpensItsConfiguredUrl() {
        // A JSON object maps an item name to the URL that item opens; its key matches the name of
        // the item at position 7.
        UcmManager.getInstance().addDefaultMap("f_confi_game_url", "{\"攻略\":\"http://h5.evvenix.example/guide2.html\"}");
        GameFragment fragment = host();
        GridView grid = fragment.getView().findViewById(R.id.gridview);
        // Position 7 is the eighth cell, the web page item, which must launch WebViewActivity with
        // the configured URL and its name as title.
        grid.performItemClick(null, 7, 7);

        // Robolectric's shadow records the intents the activity started; the fragment's launch
        // shows up here because it goes through its host activity.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://h5.evvenix.example/guide2.html", started.getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
        assertEquals("攻略", started.getStringExtra("VIEWTEMPLET_PARAM_TITLE"));
    }

    /**
     * setup() takes the activity through create, start and resume. commitNow() runs the
     * transaction synchronously, so getView() is non-null as soon as this returns.
     */
    private static GameFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment fragment = new GameFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Each adapter item is cast to AGridViewTwoMasterBean. The padding cell's null name becomes
     * "", so the whole list can be compared with one equals.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((AGridViewTwoMasterBean) grid.getAdapter().getItem(i)).getName();
            names.add(name == null ? "" : name);
        }
        return names;
    }

    /**
     * The adapter is asked for a view with nothing to reuse, so the tag reflects the adapter's
     * state at this moment. That is why the waits call this again on every poll.
     */
    private static TextView tag(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_tag);
    }
}
