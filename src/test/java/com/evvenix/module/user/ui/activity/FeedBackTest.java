/*
 * Walks through the feedback screens the way a user reaches them, building each activity from the
 * intent its predecessor queued and read with getNextStartedActivity. The data lives in SERVER,
 * which serverHistory also reads directly without the app. A network failure is made by pointing
 * http.proxyPort at a port whose socket has been closed. After SERVER.routeAppTraffic the app's
 * requests succeed again, and the tests retry only after that call. Native graphics mode makes the
 * saved pictures real PNGs whose decoded width the viewer check relies on.
 */
package com.evvenix.module.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.StandIn;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.UrlsBean;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackChatBean;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.ow.ui.activity.DisplayLocalImage;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Duration;

/**
 * Feedback, from the app's router page 14: the categories, the form with a picture and the
 * diagnostics, the history paged by last_id, and the conversation with support.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest {
    /**
     * Shared by all tests in the class, so feedbacks and posts one test commits stay there for the
     * later ones.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void aFeedbackWithAPictureIsCommittedListedAndItsConversationTakesAMessage() throws Exception {
        // The categories screen loads three types, and a click on row 0 opens the form for the
        // first one, whose name becomes the form's title.
        FeedBackActivity categories = openPage14();
        ListView types = categories.findViewById(R.id.feedback_type_listview);
        StandIn.waitFor(() -> types.getCount() == 3);
        types.performItemClick(types.getChildAt(0), 0, 0);
        FeedBackContentActivity form = Robolectric.buildActivity(FeedBackContentActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        assertEquals("游戏数据问题", form.getTitle().toString());
        LinearLayout subTypes = form.findViewById(R.id.feedback_content);
        // The form loads the category's two sub-types into feedback_content, and each child's
        // select_linear picks that sub-type.
        StandIn.waitFor(() -> subTypes.getChildCount() == 2);
        subTypes.getChildAt(0).findViewById(R.id.select_linear).performClick();
        ((EditText) form.findViewById(R.id.feedback_define_desc)).setText("战绩页三天没有更新");

        // The picture: picked in the photo chooser from the device's pictures, then compressed
        // and shown.
        String picture = savePicture("shot.png", 1200, 3000);
        form.findViewById(R.id.select_pic).performClick();
        // The chooser is started for a result. Robolectric also queues that start among the plain
        // started activities, and taking it here leaves the list screen as the next one after the
        // commit.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        PhotoChooseActivity chooser = Robolectric.buildActivity(PhotoChooseActivity.class, pick).setup().get();
        GridView grid = chooser.findViewById(com.evvenix.module.sns.R.id.photo_grid);
        // The grid's view for item 0 is clicked, and photo_done returns the chosen paths in
        // image_path_array, whose first entry must be the saved file.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        chooser.findViewById(com.evvenix.module.sns.R.id.photo_done).performClick();
        assertEquals(picture, shadowOf(chooser).getResultIntent().getStringArrayListExtra("image_path_array").get(0));
        // No activity stack returns the chooser's result, so its result intent is handed to the
        // form directly.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        StandIn.waitFor(() -> form.findViewById(R.id.image_del).getVisibility() == View.VISIBLE);

        // Commit: the location fix, the upload, ping and httpget, then the feedback itself.
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        form.findViewById(R.id.feedback_commit).performClick();
        // Success shows only as the latest toast, after which the form finishes and queues the
        // list screen.
        StandIn.waitFor(() -> "提交成功，感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // The new feedback is first in the server's history. It keeps the description, a
        // script_log with the httpget result, an equipment line beginning with the model label,
        // and the app's version name.
        JSONObject stored = serverHistory().getJSONObject(0);
        assertEquals("战绩页三天没有更新", stored.getString("content"));
        assertTrue(stored.getString("script_log"), stored.getString("script_log").contains("httpget=ok"));
        assertTrue(stored.getString("equipment").startsWith("机型："));
        assertEquals("1.5.17", stored.getString("version_name"));
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ListView rows = listOf(list);
        // At least ten rows are waited for, since earlier tests may already have added feedbacks.
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        // Row views are built from the adapter so that rows not laid out can still be read. The
        // new row shows its sub-type, the awaiting-reply status and the picture marker.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("战绩页三天没有更新", text(first, R.id.feedback_content));
        assertEquals("战绩不更新", text(first, R.id.seconed_type));
        assertEquals("待回复", text(first, R.id.status));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_content).getVisibility());

        // The row opens its conversation. The first post there is the question itself, and its
        // picture is an uploaded http URL, not the local path.
        rows.performItemClick(first, 0, 0);
        FeedBackChatActivity chat = Robolectric.buildActivity(FeedBackChatActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView posts = chat.findViewById(R.id.list_view);
        StandIn.waitFor(() -> posts.getCount() == 1);
        FeedBackChatBean question = (FeedBackChatBean) posts.getAdapter().getItem(0);
        assertEquals("战绩页三天没有更新", question.getContent());
        assertTrue(question.getPic_path().startsWith("http://"));
        View questionRow = posts.getAdapter().getView(0, null, posts);
        // The question row shows category and sub-type in brackets. Tapping its picture starts
        // ImagePagerActivity with that URL first in key_urls.
        assertEquals("[游戏数据问题-战绩不更新]", text(questionRow, R.id.question_type));
        questionRow.findViewById(R.id.image_content).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(question.getPic_path(), ((UrlsBean) viewer.getParcelableArrayListExtra("key_urls").get(0)).getUrl());

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("今天还是没更新");
        // The post is added to the adapter at once with the status sending, before the server
        // answers. The status then turns to sucess and the row's progress bar is hidden.
        chat.findViewById(R.id.btn_send_msg).performClick();
        FeedBackChatBean sent = (FeedBackChatBean) posts.getAdapter().getItem(1);
        assertEquals("sending", sent.getStatus());
        StandIn.waitFor(() -> "sucess".equals(sent.getStatus()));
        View sentRow = posts.getAdapter().getView(1, null, posts);
        assertEquals("今天还是没更新", text(sentRow, R.id.tv_content));
        assertEquals(View.GONE, sentRow.findViewById(R.id.pb_status).getVisibility());

        // A new visit loads the message back from the server.
        FeedBackChatActivity again = Robolectric.buildActivity(FeedBackChatActivity.class, chat.getIntent()).setup().get();
        ListView reloaded = again.findViewById(R.id.list_view);
        StandIn.waitFor(() -> reloaded.getCount() == 2);
        assertEquals("今天还是没更新", ((FeedBackChatBean) reloaded.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void anEmptyDescriptionIsRefusedWithTheFormsMessage() {
        FeedBackActivity categories = openPage14();
        ListView types = categories.findViewById(R.id.feedback_type_listview);
        StandIn.waitFor(() -> types.getCount() == 3);
        // The third category this time, whose form also loads two sub-types.
        types.performItemClick(types.getChildAt(2), 2, 2);
        FeedBackContentActivity form = Robolectric.buildActivity(FeedBackContentActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        LinearLayout subTypes = form.findViewById(R.id.feedback_content);
        StandIn.waitFor(() -> subTypes.getChildCount() == 2);
        // With no sub-type picked, the form itself refuses the commit with the pick-a-type toast.
        form.findViewById(R.id.feedback_commit).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        // With a category but no description, and no location fix on this device: the server
        // refuses it, and the form stays.
        subTypes.getChildAt(0).findViewById(R.id.select_linear).performClick();
        form.findViewById(R.id.feedback_commit).performClick();
        StandIn.waitFor(() -> "提交失败，请填写问题描述后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aPictureThatFailedToUploadCanBeDeletedAndTheFeedbackSentWithoutIt() throws Exception {
        FeedBackActivity categories = openPage14();
        ListView types = categories.findViewById(R.id.feedback_type_listview);
        StandIn.waitFor(() -> types.getCount() == 3);
        types.performItemClick(types.getChildAt(2), 2, 2);
        FeedBackContentActivity form = Robolectric.buildActivity(FeedBackContentActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        LinearLayout subTypes = form.findViewById(R.id.feedback_content);
        StandIn.waitFor(() -> subTypes.getChildCount() == 2);
        subTypes.getChildAt(0).findViewById(R.id.select_linear).performClick();
        ((EditText) form.findViewById(R.id.feedback_define_desc)).setText("希望能收藏地图");
        // The chooser is skipped. The form's request is answered directly with a result carrying
        // the saved path in image_path_array, the shape the chooser returns.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(savePicture("idea.png", 300, 200));
        form.findViewById(R.id.select_pic).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_path_array", paths));
        StandIn.waitFor(() -> form.findViewById(R.id.image_del).getVisibility() == View.VISIBLE);

        // The upload fails while the server can't be reached; the user drops the picture and
        // commits again.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        form.findViewById(R.id.feedback_commit).performClick();
        StandIn.waitFor(() -> "提交失败，请填写问题描述后重试".equals(ShadowToast.getTextOfLatestToast()));
        SERVER.get().routeAppTraffic();
        // Once traffic reaches SERVER again, image_del drops the picture, and the second commit
        // sends only the text, which the server stores.
        form.findViewById(R.id.image_del).performClick();
        form.findViewById(R.id.feedback_commit).performClick();
        StandIn.waitFor(() -> "提交成功，感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望能收藏地图", serverHistory().getJSONObject(0).getString("content"));
    }

    @Test
    public void theHistoryLoadsPageAfterPageToTheOldestAndShowsEachStatus() {
        FeedBackListActivity list = openMyFeedback();
        ListView rows = listOf(list);
        TextView footer = rows.findViewById(com.evvenix.corelib.R.id.load_more_tv);
        // Asks for at most three more pages. Each pass selects the last adapter row, the footer,
        // which triggers a load, then waits until rows are added or the footer shows the end text.
        for (int i = 0; i < 3 && !"真的已经到底啦！".equals(footer.getText().toString()); i++) {
            int count = rows.getAdapter().getCount();
            rows.setSelection(count - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StandIn.waitFor(() -> rows.getAdapter().getCount() > count || "真的已经到底啦！".equals(footer.getText().toString()));
        }
        assertEquals("真的已经到底啦！", footer.getText().toString());
        // The rows, less the footer: the 24 of the server's data, and any that a test added.
        int last = rows.getAdapter().getCount() - 2;
        // The last row is the oldest feedback, numbered 1 in the server's data. It shows replied,
        // the row above shows closed and the one above that shows awaiting reply, so each status
        // label is checked.
        assertTrue(last >= 23);
        assertEquals("英雄胜率和游戏里对不上（第1条）", text(rows.getAdapter().getView(last, null, rows), R.id.feedback_content));
        assertEquals("已回复", text(rows.getAdapter().getView(last, null, rows), R.id.status));
        assertEquals("已关闭", text(rows.getAdapter().getView(last - 1, null, rows), R.id.status));
        assertEquals("待回复", text(rows.getAdapter().getView(last - 2, null, rows), R.id.status));
    }

    @Test
    public void aConversationLoadsOlderPostsAtTheTopAndAClosedOneHasNoInputBar() {
        FeedBackListActivity list = openMyFeedback();
        ListView rows = listOf(list);
        // Feedback 24 opens with ten posts and with its input bar shown.
        FeedBackChatActivity chat = openConversation(list, rows, "（第24条）");
        ListView posts = chat.findViewById(R.id.list_view);
        StandIn.waitFor(() -> posts.getCount() == 10);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bar_bottom).getVisibility());
        // The top row is selected and the list's own scroll listener is then told that scrolling
        // is idle. That is what asks for older posts, and the one added at position 0 is the
        // question.
        posts.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(posts).getOnScrollListener().onScrollStateChanged(posts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> posts.getCount() == 11);
        assertTrue(((FeedBackChatBean) posts.getAdapter().getItem(0)).getIs_question());

        // Feedback 23 is closed, and its conversation has no input bar.
        FeedBackChatActivity closed = openConversation(list, rows, "（第23条）");
        assertEquals(View.GONE, closed.findViewById(R.id.bar_bottom).getVisibility());
    }

    @Test
    public void aPasteOverTheLimitOnlyByItsOuterSpacesIsKeptInTheInput() {
        FeedBackListActivity list = openMyFeedback();
        ListView rows = listOf(list);
        FeedBackChatActivity chat = openConversation(list, rows, "（第24条）");
        // 195 characters and a line of spaces: 205 in all, under the limit of 200 once trimmed.
        String pasted = "战绩没更新".repeat(39) + "          ";
        EditText input = chat.findViewById(R.id.et_msg_input);
        input.setText(pasted);
        // The input keeps all 205 characters, spaces included, and does not cut the paste at 200.
        assertEquals(pasted, input.getText().toString());
    }

    @Test
    public void aFailedPictureMessageIsResentOnlyWhenTheDialogSaysSo() throws Exception {
        FeedBackListActivity list = openMyFeedback();
        ListView rows = listOf(list);
        // Feedback 22 starts with two posts, so the picture sent below becomes item 2.
        FeedBackChatActivity chat = openConversation(list, rows, "（第22条）");
        ListView posts = chat.findViewById(R.id.list_view);
        StandIn.waitFor(() -> posts.getCount() == 2);

        // A gallery picture sent while the server can't be reached fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(savePicture("gallery.png", 300, 200));
        // The photo button's request is answered directly with the saved path, as in the form
        // test.
        chat.findViewById(R.id.btn_send_photo).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_path_array", paths));
        // The new post is read right after the result and then waited on until its status is
        // failed. The failed row then shows iv_msg_status.
        FeedBackChatBean sent = (FeedBackChatBean) posts.getAdapter().getItem(2);
        StandIn.waitFor(() -> "failed".equals(sent.getStatus()));
        View failedRow = posts.getAdapter().getView(2, null, posts);
        assertEquals(View.VISIBLE, failedRow.findViewById(R.id.iv_msg_status).getVisibility());

        // Its picture is still the local file, which the local viewer shows.
        shadowOf(chat).getNextStartedActivity();
        failedRow.findViewById(R.id.image_content).performClick();
        DisplayLocalImage viewer = Robolectric.buildActivity(DisplayLocalImage.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ImageView shown = viewer.findViewById(com.evvenix.ow.R.id.image_view);
        // The viewer decodes the local file, and a width of 300 pixels shows it is the saved
        // picture.
        StandIn.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 300);

        // A tap on the failed status asks in a dialog. The negative button sends nothing and
        // leaves the post failed.
        failedRow.findViewById(R.id.iv_msg_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", sent.getStatus());

        // With traffic routed again, the positive button resends the picture and the status
        // becomes sucess. A fresh screen then loads three posts, the last with a path under the
        // server's uploads.
        SERVER.get().routeAppTraffic();
        failedRow.findViewById(R.id.iv_msg_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "sucess".equals(sent.getStatus()));
        FeedBackChatActivity again = Robolectric.buildActivity(FeedBackChatActivity.class, chat.getIntent()).setup().get();
        ListView reloaded = again.findViewById(R.id.list_view);
        StandIn.waitFor(() -> reloaded.getCount() == 3);
        assertTrue(((FeedBackChatBean) reloaded.getAdapter().getItem(2)).getPic_path().contains("/feedback/uploads/"));
    }

    @Test
    public void aFailedCategoryLoadShowsTheRetryViewAndATapLoadsThem() throws Exception {
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        FeedBackActivity categories;
        // The categories screen is opened while http.proxyPort points at the socket opened here,
        // so its first load fails and the retry view appears.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            categories = openPage14();
        }
        StandIn.waitFor(() -> categories.findViewById(R.id.global_retry_loading) != null);
        SERVER.get().routeAppTraffic();
        // After routeAppTraffic, a tap on the retry view loads the three types and hides the
        // loading status.
        categories.findViewById(R.id.global_retry_loading).performClick();
        ListView types = categories.findViewById(R.id.feedback_type_listview);
        StandIn.waitFor(() -> types.getCount() == 3);
        assertEquals(View.GONE, categories.findViewById(R.id.loading_status).getVisibility());
    }

    /**
     * Builds each row's view until one whose content ends with mark is found, then clicks it and
     * builds the conversation it queues. If no loaded row matches, the test fails.
     */
    private static FeedBackChatActivity openConversation(FeedBackListActivity list, ListView rows, String mark) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, R.id.feedback_content).endsWith(mark)) {
                rows.performItemClick(row, i, i);
                return Robolectric.buildActivity(FeedBackChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no row " + mark);
    }

    /** The feedbacks the stand-in server holds, newest first (its first page). */
    private static JSONArray serverHistory() throws Exception {
        // Reads the first page from SERVER without going through the app. last_id 0, with its
        // brackets URL-encoded, asks for the newest feedbacks, and the data field holds them as a
        // JSON array.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://feedback.evvenix.example/service/rest?api=feedback.getuserfeedbacklist&params%5Blast_id%5D=0").openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }

    /** The router's page 14 from the running app: the feedback categories. */
    private static FeedBackActivity openPage14() {
        // Starts from the launcher as the app does, then asks the topic helper for external page
        // 14 from the main screen. The intent that page queues builds the categories activity.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        AppEngine.getInstance().getTopicHelper().gotoExternalPage(main, 14, null);
        return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** My feedback, from the categories' menu, with its first page loaded. */
    private static FeedBackListActivity openMyFeedback() {
        FeedBackActivity categories = openPage14();
        // The categories' my-feedback menu item queues the list screen, which is returned once ten
        // rows have loaded.
        shadowOf(categories).clickMenuItem(R.id.menu_myfeedback);
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        ListView rows = listOf(list);
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        return list;
    }

    private static ListView listOf(FeedBackListActivity activity) {
        return activity.<PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String savePicture(String name, int width, int height) throws Exception {
        // Writes to the public pictures folder, creating it if needed, where both the chooser and
        // the local viewer read it. The file is a PNG of one colour at the given size; PNG is
        // lossless, so the quality of 100 has no effect.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
