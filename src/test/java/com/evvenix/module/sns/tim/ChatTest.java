/*
 * Each case signs in through startMainSignedIn, which stores user 1001, accepts the agreement,
 * runs the launcher and main screen, and waits until TIMHelper reports the IM login. openChat
 * starts ChatNewActivity with the extras for a peer and keeps its controller in chats, so the
 * @After method can take every opened chat down and sign out of IM before the next case. Peer
 * messages are injected with TIMManager.deliver, list rows are read back as ChatMessage through
 * row and textOf, and the class-rule server records message notices and unread resets. Peers 1002,
 * 1003 and 1004 are used by different cases so counts on one conversation don't mix.
 */
package com.evvenix.module.sns.tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.ow.ui.activity.DisplayLocalImage;
import com.evvenix.module.sns.tim.common.ChatMessage;
import com.evvenix.module.sns.tim.common.EmojiManager;
import com.evvenix.module.sns.tim.ui.adapter.ChatMsgListAdapter;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.preference.OnceTimePreference;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat, with the user signed in as the sign-in of the larger app leaves it: the IM sign-in from
 * the main screen, a conversation with its history, text, picture and voice messages, following
 * the peer, and messages that arrive while the chat is open.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    /**
     * Per instance, so JUnit's fresh instance per case starts with an empty list.
     */
    private final List<ActivityController<ChatNewActivity>> chats = new ArrayList<>();

    @After
    public void leaveTheChatsAndSignOutOfIm() {
        for (ActivityController<ChatNewActivity> chat : chats) {
            // Full pause, stop and destroy, so each chat runs its leaving steps before IM is
            // signed out.
            chat.pause().stop().destroy();
        }
        // Signing out last keeps one case's IM session from carrying into the next.
        TIMHelper.getInstance().logoutTIM();
    }

    @Test
    public void theMainScreenSignsInToImAndAForcedOfflineShowsItsNotice() {
        // Registered before the main screen starts so the login broadcast cannot be missed.
        List<String> actions = listen(TIMHelper.ACTION_LOGIN, TIMHelper.ACTION_LOGOUT);
        startMainSignedIn();
        StandIn.waitFor(() -> actions.contains(TIMHelper.ACTION_LOGIN));
        assertTrue(TIMHelper.getInstance().isLoggedIn());
        // The IM identity is "ow_" followed by the app user id.
        assertEquals("ow_1001", TIMManager.getInstance().getLoginUser());

        TIMManager.getInstance().forceOffline();
        // The notice is already showing right after forceOffline, and the helper already counts as
        // signed out.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(TIMHelper.getInstance().isLoggedIn());
        ((android.support.v7.app.AlertDialog) notice).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TIMHelper.getInstance().isOfflineDismissed());
        assertTrue(actions.contains(TIMHelper.ACTION_LOGOUT));
    }

    @Test
    public void aConversationShowsItsHistoryAndSendsTextPictureAndVoice() throws Exception {
        MainActivity main = startMainSignedIn();
        // 25 messages from peer 1002 before the chat opens; the first page shows the newest 20,
        // history 6 to 25.
        for (int i = 1; i <= 25; i++) {
            TIMManager.getInstance().deliver("ow_1002", text("history " + i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ChatNewActivity chat = openChat(main, "1002", "ow_1002", "Quartzwind");
        ListView list = chat.findViewById(R.id.lv_msg_items);
        StandIn.waitFor(() -> list.getCount() == 20);
        assertEquals("history 6", textOf(list, 0));
        assertEquals("history 25", textOf(list, 19));
        // The first row shows its time label.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.im_tv_time).getVisibility());

        // Reaching the top loads the older ones above.
        list.setSelection(0);
        // Fired by hand at position 0 and idle state, which the list treats as reaching the top;
        // the 5 older ones load, 20 + 5 = 25.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> list.getCount() == 25);
        assertEquals("history 1", textOf(list, 0));

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("gg [smile]");
        chat.findViewById(R.id.btn_send_msg).performClick();
        // A sent message reloads the newest page, with the message last.
        StandIn.waitFor(() -> list.getCount() == 20 && row(list, 19).getStatus() == TIMMessageStatus.SendSucc);
        TextView sent = list.getAdapter().getView(19, null, list).findViewById(R.id.tv_chat_item_content);
        assertEquals("gg [smile]", sent.getText().toString());
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        // The server records a notice naming sender 1001 and receiver 1002.
        StandIn.waitFor(() -> SERVER.get().messageNotices().contains("1001 1002"));

        // Two pictures from the photo chooser: one message each.
        savePicture("a.png", 1600, 900);
        savePicture("b.png", 300, 2000);
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.btn_send_photo).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        PhotoChooseActivity chooser = Robolectric.buildActivity(PhotoChooseActivity.class, pick).setup().get();
        GridView grid = chooser.findViewById(R.id.photo_grid);
        // Selects the first two tiles; the chooser's result intent is passed back by hand with
        // receiveResult.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        chooser.findViewById(R.id.photo_done).performClick();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // One message per picture: the first ends up at row 18, the second at row 19, and the wait
        // holds until the last is sent.
        StandIn.waitFor(() -> row(list, 18).getElem() instanceof TIMImageElem && row(list, 19).getStatus() == TIMMessageStatus.SendSucc);
        TIMImageElem picture = (TIMImageElem) row(list, 18).getElem();
        assertTrue(new File(picture.getPath()).exists());
        // A tap fetches the original and shows it.
        list.getAdapter().getView(18, null, list).findViewById(R.id.iv_chat_item_content).performClick();
        StandIn.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(DisplayLocalImage.class.getName(), shown.getComponent().getClassName());
        // "iamge_data" is the key as the display screen reads it; the path must point at a fetched
        // file on disk.
        assertTrue(new File(shown.getStringArrayListExtra("iamge_data").get(0)).exists());

        // Voice: held at least a second; the microphone's bytes go to the record file.
        chat.findViewById(R.id.btn_voice).performClick();
        View talk = chat.findViewById(R.id.tv_voice_arrow);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // ACTION_DOWN on the talk view starts recording; 2048 zero bytes are then written to
        // record_tmp.mp3 in the files dir.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(new File(chat.getFilesDir(), "record_tmp.mp3"))) {
            out.write(new byte[2048]);
        }
        // Real time, since the hold is measured by the clock; 1100 ms passes the one-second
        // minimum.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 0, 0, 0));
        StandIn.waitFor(() -> row(list, 19).getElem() instanceof TIMSoundElem && row(list, 19).getStatus() == TIMMessageStatus.SendSucc);
        View voice = list.getAdapter().getView(19, null, list);
        // A one-second clip shows as "1″".
        assertEquals("1″", ((TextView) voice.findViewById(R.id.tv_total_time)).getText().toString());

        // Played back from the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice.findViewById(R.id.rl_chat_item_content).performClick();
        ChatMsgListAdapter adapter = (ChatMsgListAdapter) list.getAdapter();
        StandIn.waitFor(() -> adapter.isPlaying);
    }

    @Test
    public void aMessageSentWhileSignedOutFailsAndIsResentAfterTheRestart() {
        MainActivity main = startMainSignedIn();
        ChatNewActivity chat = openChat(main, "1002", "ow_1002", "Quartzwind");
        ListView list = chat.findViewById(R.id.lv_msg_items);
        // Waits for the adapter so the chat is ready before IM is forced offline.
        StandIn.waitFor(() -> list.getAdapter() != null);
        TIMManager.getInstance().forceOffline();
        // Kept so its sign-in-again button can be pressed after the failed send.
        android.support.v7.app.AlertDialog offline = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("still there?");
        chat.findViewById(R.id.btn_send_msg).performClick();
        // The last row must fail and show its iv_msg_status marker.
        StandIn.waitFor(() -> list.getCount() > 0 && row(list, list.getCount() - 1).getStatus() == TIMMessageStatus.SendFail);
        View failed = list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.iv_msg_status);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // "Sign in again" on the notice, then the failed row's resend.
        offline.getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> TIMHelper.getInstance().isLoggedIn());
        // A tap on the failed marker asks for confirmation; its positive button resends.
        failed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> row(list, list.getCount() - 1).getStatus() == TIMMessageStatus.SendSucc);
        // The resent message keeps its text and stays last.
        assertEquals("still there?", textOf(list, list.getCount() - 1));
    }

    @Test
    public void aPictureThatFailedToSendOpensFromItsLocalFile() throws Exception {
        MainActivity main = startMainSignedIn();
        // A peer whose conversation no other case counts.
        ChatNewActivity chat = openChat(main, "1004", "ow_1004", "Mossbright");
        ListView list = chat.findViewById(R.id.lv_msg_items);
        StandIn.waitFor(() -> list.getAdapter() != null);
        TIMManager.getInstance().forceOffline();

        savePicture("offline.png", 400, 300);
        ArrayList<String> paths = new ArrayList<>();
        // The result is sent to the chat straight away under "image_path_array" without running
        // the chooser.
        paths.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "offline.png").getPath());
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.btn_send_photo).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_path_array", paths));
        StandIn.waitFor(() -> list.getCount() > 0 && row(list, list.getCount() - 1).getStatus() == TIMMessageStatus.SendFail);

        // Never uploaded, it has no original to fetch: the tap shows the local file.
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.iv_chat_item_content).performClick();
        // No dialog is showing, so no fetch of an original was started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(DisplayLocalImage.class.getName(), shown.getComponent().getClassName());
        // The screen gets the message element's own local path.
        assertEquals(((TIMImageElem) row(list, list.getCount() - 1).getElem()).getPath(),
                shown.getStringArrayListExtra("iamge_data").get(0));
    }

    @Test
    public void theEmojiDeleteKeyTakesTheWholeCodeBeforeTheCursorAndElseOneCharacter() {
        ChatNewActivity chat = openChat(startMainSignedIn(), "1002", "ow_1002", "Quartzwind");
        EditText input = chat.findViewById(R.id.et_msg_input);
        chat.findViewById(R.id.btn_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first page of the emoji pager; its last item is the delete key.
        GridView emoji = (GridView) ((ViewPager) chat.findViewById(R.id.vPagerEmoji)).getChildAt(0);
        int delete = emoji.getAdapter().getCount() - 1;
        assertEquals(EmojiManager.DELETE_NAME, emoji.getAdapter().getItem(delete));

        input.setText("[smile]gg");
        // Cursor 7 sits right after the "]" of "[smile]", so all 7 characters go and "gg" remains.
        input.setSelection(7);
        emoji.performItemClick(null, delete, delete);
        assertEquals("gg", input.getText().toString());
        input.setText("ok]");
        // Cursor 3 follows a "]" with no "[" before it, so only that one character goes, leaving
        // "ok".
        input.setSelection(3);
        emoji.performItemClick(null, delete, delete);
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void followingThePeerSendsTheFollowMessage() {
        MainActivity main = startMainSignedIn();
        ChatNewActivity chat = openChat(main, "1003", "ow_1003", "Emberline");
        View banner = chat.findViewById(R.id.cha_attention);
        // The follow banner shows because is_attent is false; polled since it can appear after
        // loading.
        StandIn.waitFor(() -> banner.getVisibility() == View.VISIBLE);

        chat.findViewById(R.id.go_attention).performClick();
        ListView list = chat.findViewById(R.id.lv_msg_items);
        StandIn.waitFor(() -> list.getCount() == 1 && row(list, 0).getStatus() == TIMMessageStatus.SendSucc);
        assertEquals(View.GONE, banner.getVisibility());
        // The follow message is the signed-in nickname followed by its fixed suffix.
        assertEquals("Lanternfly关注了你", textOf(list, 0));
    }

    @Test
    public void aPeersMessageShowsLiveAndAnotherPeersRaisesTheUnreadCount() {
        MainActivity main = startMainSignedIn();
        ChatNewActivity chat = openChat(main, "1002", "ow_1002", "Quartzwind");
        ListView list = chat.findViewById(R.id.lv_msg_items);
        // The chat is reported as the top task, the condition for its messages to show live.
        shadowOf(list.getContext().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(topTask(chat)));
        int before = list.getCount();

        TIMManager.getInstance().deliver("ow_1002", text("are you there"));
        TIMManager.getInstance().deliver("ow_1002", text("one more"));
        StandIn.waitFor(() -> list.getCount() == before + 2);
        assertEquals("one more", textOf(list, before + 1));

        // Read before the other peer's message, so the expected server reset is this count plus 1,
        // with "1001" as the user.
        long unread = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "ow_1003").getUnreadMessageNum();
        TIMManager.getInstance().deliver("ow_1003", text("hi from elsewhere"));
        // The other peer's message must not enter this chat's list.
        assertEquals(before + 2, list.getCount());
        StandIn.waitFor(() -> SERVER.get().unreadResets().contains("1001 " + (unread + 1)));

        // leaving marks this chat read and resets the count to the other peers' unread
        int sent = SERVER.get().unreadResets().size();
        // Removed so the @After method does not destroy this chat twice.
        chats.remove(0).pause().stop().destroy();
        StandIn.waitFor(() -> SERVER.get().unreadResets().size() > sent);
        // Leaving marks peer 1002 read, so the next reset still equals the other peer's unread
        // count.
        assertEquals("1001 " + (unread + 1), SERVER.get().unreadResets().get(sent));
    }

    private static MainActivity startMainSignedIn() {
        // The nickname Lanternfly is what the follow message shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"user_id\":\"1001\",\"token\":\"t1001\",\"nickname\":\"Lanternfly\","
                        + "\"avatar\":\"http://img.evvenix.example/images/chat/avatar_1001.png\"}").commit();
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Advances the main looper 600 ms so the launcher's delayed start of the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> TIMHelper.getInstance().isLoggedIn());
        return main;
    }

    /** The chat as the user screens of the larger app start it. */
    private ChatNewActivity openChat(MainActivity main, String userId, String imId, String nickname) {
        Intent intent = new Intent(main, ChatNewActivity.class)
                .putExtra("user_id", userId).putExtra("im_id", imId).putExtra("nickname", nickname)
                .putExtra("avatar", "http://img.evvenix.example/images/chat/avatar_" + userId + ".png")
                .putExtra("is_attent", false).putExtra("chatType", 0);
        // setup runs create, start and resume; the controller is kept for teardown.
        chats.add(Robolectric.buildActivity(ChatNewActivity.class, intent).setup());
        return chats.get(chats.size() - 1).get();
    }

    /**
     * A message holding a single text element, which textOf reads back.
     */
    private static TIMMessage text(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        return msg;
    }

    private static ChatMessage row(ListView list, int position) {
        // Items of the chat list's adapter are ChatMessage objects.
        return (ChatMessage) list.getAdapter().getItem(position);
    }

    private static String textOf(ListView list, int position) {
        return ((TIMTextElem) row(list, position).getElem()).getText();
    }

    private static ActivityManager.RunningTaskInfo topTask(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The component of the given activity, which the chat compares against to decide whether
        // it is in front.
        task.topActivity = new ComponentName(activity, activity.getClass());
        return task;
    }

    private static List<String> listen(String... actions) {
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Local broadcasts only; actions are added to the list in the order they arrive.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    private static void savePicture(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Robolectric's external storage dir may not exist yet, so it is created first.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 30));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect; the file keeps the given
            // width and height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
