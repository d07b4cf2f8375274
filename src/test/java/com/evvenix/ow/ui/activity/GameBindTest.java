/*
 * Robolectric tests of the game-account card (GameBindResultActivity) and the bind form
 * (GameBindActivity), both backed by a server started afresh for each test. A user is signed in by
 * writing a JSON record to the user_info preferences before any activity is built; the guest test
 * writes none. The card loads its data asynchronously, and its edit button opens the form. The
 * form's bind menu item submits the form and, on success, starts a new card. The text and find
 * helpers read row values and locate widgets inside dialogs.
 */
package com.evvenix.ow.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.ow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The game-account card and the bind form against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBindTest {
    /**
     * Set in setUp and stopped in tearDown, so server state does not leak from one test to the
     * next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardShowsAnotherUsersBoundRole() {
        // Passing otherUid makes the card show another user's data, so the edit button is expected
        // to be hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameBindResultActivity.class)
                .putExtra("otherUid", "1001").putExtra("otherUserName", "Nova");
        GameBindResultActivity card = Robolectric.buildActivity(GameBindResultActivity.class, intent).setup().get();
        // The nickname is the only field waited for. The fields below are read straight after, so
        // the test relies on the whole card being filled in the same update.
        StandIn.waitFor(() -> "Nova#2048".equals(text(card, R.id.gamebind_nickname)));

        assertEquals("Nova的守望先锋", text(card, R.id.banner_title));
        assertEquals(View.GONE, card.findViewById(R.id.banner_edit).getVisibility());
        assertEquals("87 Asia East", text(card, R.id.gamebind_level) + " " + text(card, R.id.gamebind_serverarea));
        assertEquals("Damage Diamond", text(card, R.id.gamebind_career) + " " + text(card, R.id.gamebind_duellevel));
        assertEquals(View.GONE, card.findViewById(R.id.gamebind3).getVisibility());
        assertEquals("Evenings after eight", text(card, R.id.bindf3));
        ViewGroup heroes = card.findViewById(R.id.other_roles_layout);
        assertEquals(2, heroes.getChildCount());
        assertEquals("Medic", text(heroes.getChildAt(1), R.id.tv_desc));
    }

    @Test
    public void bindingEditedInTheFormShowsOnTheCardTheBroadcastOpens() {
        signIn("1001");
        // Without otherUid the card shows the signed-in user's own binding, whose edit button can
        // be clicked.
        GameBindResultActivity card = Robolectric.buildActivity(GameBindResultActivity.class).setup().get();
        StandIn.waitFor(() -> "Nova#2048".equals(text(card, R.id.gamebind_nickname)));
        card.findViewById(R.id.banner_edit).performClick();
        GameBindActivity form = Robolectric.buildActivity(GameBindActivity.class, shadowOf(card).getNextStartedActivity())
                .setup().get();
        ViewGroup required = form.findViewById(R.id.gamebind_linerlayout_required);
        ViewGroup optional = form.findViewById(R.id.gamebind_linerlayout_optional);
        // Waits for the level row (child 1) to show the loaded value, so the form has been filled
        // before it is edited.
        StandIn.waitFor(() -> "87".equals(text(required.getChildAt(1), R.id.game_bind_item_right)));

        // the nickname row's dialog splits "name#num" and joins them again
        required.getChildAt(0).performClick();
        // The nickname dialog is a fragment tagged dialog, and it is committed asynchronously.
        StandIn.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = form.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // The number part of "Nova#2048" is prefilled. Changing only the name to Orion and
        // confirming gives "Orion#2048" on the row.
        assertEquals("2048", ((EditText) dialog.findViewById(R.id.dlgEditNum)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dlgEditName)).setText("Orion");
        dialog.findViewById(R.id.dlgSure).performClick();
        assertEquals("Orion#2048", text(required.getChildAt(0), R.id.game_bind_item_right));
        // the hero row picks from the hero grid
        optional.getChildAt(0).performClick();
        // The hero picker is a plain dialog, so find() searches its decor view for the grid.
        // Position 1 is the second hero, which shows as Bulwark.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 1);
        assertEquals("Bulwark", text(optional.getChildAt(0), R.id.game_bind_item_right));

        shadowOf(form).clickMenuItem(R.id.menu_bind);
        // The toast is checked only after the form has started the card, which happens once the
        // server has answered.
        StandIn.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        GameBindResultActivity opened = Robolectric.buildActivity(GameBindResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> "Orion#2048".equals(text(opened, R.id.gamebind_nickname)));
        ViewGroup heroes = opened.findViewById(R.id.other_roles_layout);
        // The new card lists only the hero chosen in the form, so it has one row.
        assertEquals(1, heroes.getChildCount());
        assertEquals("Bulwark", text(heroes.getChildAt(0), R.id.tv_desc));
    }

    @Test
    public void anEditKeptWhenAnotherRowsChoiceIsTakenAgainAsksBeforeLeaving() {
        signIn("1001");
        GameBindActivity form = Robolectric.buildActivity(GameBindActivity.class).setup().get();
        ViewGroup required = form.findViewById(R.id.gamebind_linerlayout_required);
        StandIn.waitFor(() -> "87".equals(text(required.getChildAt(1), R.id.game_bind_item_right)));
        // a double tap on the nickname row opens its dialog once
        required.getChildAt(0).performClick();
        required.getChildAt(0).performClick();
        // Idling after both clicks commits the dialog fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = form.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.dlgEditName)).setText("Orion");
        dialog.findViewById(R.id.dlgSure).performClick();
        // the server row's own value, Asia East, picked again
        required.getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        assertEquals("Asia East", text(required.getChildAt(2), R.id.game_bind_item_right));

        // With an unsaved edit, Back keeps the form open and shows a confirmation dialog instead
        // of finishing.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals("资料已修改，是否保存？", ((AlertDialog) ShadowDialog.getLatestDialog())
                .<TextView>findViewById(android.R.id.message).getText().toString());
    }

    @Test
    public void aFieldMissingFromTheRecordLeavesItsRowEmptyAndARequiredOneBlocksTheBinding() {
        signIn("1003");
        GameBindActivity form = Robolectric.buildActivity(GameBindActivity.class).setup().get();
        ViewGroup required = form.findViewById(R.id.gamebind_linerlayout_required);
        // User 1003's record lacks the level and the third optional field, so those rows stay
        // empty.
        StandIn.waitFor(() -> "Vega#3141".equals(text(required.getChildAt(0), R.id.game_bind_item_right)));
        assertEquals("", text(required.getChildAt(1), R.id.game_bind_item_right));
        ViewGroup optional = form.findViewById(R.id.gamebind_linerlayout_optional);
        assertEquals("", text(optional.getChildAt(2), R.id.game_bind_item_right));
        shadowOf(form).clickMenuItem(R.id.menu_bind);
        // Checked without waiting, so the missing-field toast is raised synchronously when the
        // bind item is clicked.
        assertEquals("请填写所有必填项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestsBindingIsRefusedAndTheFormStays() {
        GameBindActivity form = Robolectric.buildActivity(GameBindActivity.class).setup().get();
        ViewGroup required = form.findViewById(R.id.gamebind_linerlayout_required);
        // Writing into the required rows' TextViews bypasses the pickers. All required rows are
        // then filled, validation passes, and the request reaches the server, which refuses a
        // guest.
        String[] values = {"Guest#1", "3", "Europe West"};
        for (int i = 0; i < values.length; i++) {
            ((TextView) required.getChildAt(i).findViewById(R.id.game_bind_item_right)).setText(values[i]);
        }
        shadowOf(form).clickMenuItem(R.id.menu_bind);
        // The failure toast comes after the server's response, so the test waits for it.
        StandIn.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void cardSharesThroughThePanel() {
        GameBindResultActivity card = Robolectric.buildActivity(GameBindResultActivity.class).setup().get();
        String[] toasts = new String[3];
        for (int platform = 0; platform < toasts.length; platform++) {
            card.findViewById(R.id.share_btn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, platform, platform);
            toasts[platform] = ShadowToast.getTextOfLatestToast();
        }
        // QQ and QZone share the card's picture; WeChat is not installed
        assertArrayEquals(new String[]{"分享成功", "分享成功", "未安装微信"}, toasts);
    }

    private static void signIn(String userId) {
        // commit() writes synchronously, so the user record exists before the activity that reads
        // it is built. The token is "t" followed by the id.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"user_id\":\"" + userId + "\",\"token\":\"t" + userId + "\"}").commit();
    }

    private static String text(Object root, int id) {
        // Accepts a View or an Activity; any other object throws ClassCastException. An id that is
        // not found throws NullPointerException on the next line.
        View view = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Depth-first search that checks the root itself first and returns the first match in child
     * order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
