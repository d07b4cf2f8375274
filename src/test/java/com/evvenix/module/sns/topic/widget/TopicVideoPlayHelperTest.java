/*
 * Drives a TopicVideoPlayHelper inside the real main screen and checks what it plays, shows and
 * reports. Each test registers the streams that may play with ShadowMediaPlayer and sets the
 * network type, then taps play. The helper's content view enters and leaves the host frame only
 * through the listener installed before each test. Every MediaPlayer the helper creates is
 * collected in players, and the last one is taken as the stream now playing. Reports the helper
 * sends to the video worker are read back from SERVER by api name and by a text found in one of
 * their parameters.
 */
package com.evvenix.module.sns.topic.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.bean.VideoBean;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.DensityUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The topic video player hosted in the main screen: streams from the video info api, played at
 * the kept quality, paused and resumed at the kept position; a stream that fails steps the
 * quality down and is reported; the quality popup switches the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoPlayHelperTest {
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();
    /**
     * Prefix of every stream URL the tests register or expect; the video id and the quality go
     * into its query.
     */
    private static final String MEDIA = "http://media.evvenix.example/video/media/";

    /**
     * Filled by the create listener in creation order, so the last entry is the player opened most
     * recently; the tests only ever read that last entry.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity main;
    private FrameLayout host;
    private TopicVideoPlayHelper helper;

    @Before
    public void hostTheHelperInTheMainScreen() {
        // ShadowMediaPlayer holds one create listener for all players, so it is set again before
        // each test to fill this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The agreement is accepted first so the launcher goes on by itself. 600 ms of main-looper
        // time lets it start the next screen, and the intent it queued builds MainActivity.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The helper's view goes into this frame, added over the main screen's content, so
        // host.getChildCount() tells whether the video is shown.
        host = new FrameLayout(main);
        main.<FrameLayout>findViewById(android.R.id.content).addView(host);
        helper = new TopicVideoPlayHelper(main, host, null);
        helper.setTopicVideoListener(new TopicVideoPlayHelper.TopicVideoListener() {
            @Override
            public void addVideoView(int top) {
                // A repeated addVideoView must not add the view twice, because ViewGroup.addView
                // throws when the child already has a parent.
                if (helper.getContentView().getParent() == null) {
                    host.addView(helper.getContentView());
                }
            }

            @Override
            public void removeVideoView() {
                host.removeView(helper.getContentView());
            }
        });
    }

    @Test
    public void aPlayTapOnAMobileNetworkAsksOnceThenPlaysPausesAndResumesAtTheKeptPosition() {
        // Registers sd, hd and shd, so any quality the helper picks first can play.
        media("329", "sd", "hd", "shd");
        play("329");
        // On a mobile network the helper asks first; the video shows once the user goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is in the host while the mobile-network dialog waits for an answer.
        assertEquals(0, host.getChildCount());
        DialogFragment warning = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.support.v7.app.AlertDialog) warning.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no DEFAULT_TYPE stored in this test, the helper opens the sd stream.
        StandIn.waitFor(() -> helper.isPlaying());
        assertTrue(playing(MEDIA + "clip.wav?id=329&q=sd"));
        assertEquals(helper.getContentView(), host.getChildAt(0));

        // Five seconds of playback bring the position past 4000 ms. Another five seconds while
        // paused must leave the same player at exactly that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        helper.pausePlay();
        assertTrue(helper.isVideoPaused());
        int kept = players.get(players.size() - 1).getCurrentPosition();
        assertTrue(kept > 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(kept, players.get(players.size() - 1).getCurrentPosition());
        helper.resumePlay();
        assertTrue(helper.isPlaying());

        // Released and opened again, the video goes on from where it was left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // releaseVideo then restartVideoView opens the stream on a player again. After 2 s more
        // playback before the release and 1 s after the restart, the position must be at least
        // kept + 2000 ms. So the restart seeks to where playback stood at the release, not to the
        // paused position and not to zero.
        helper.releaseVideo();
        helper.restartVideoView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(helper.isPlaying());
        assertTrue(players.get(players.size() - 1).getCurrentPosition() >= kept + 2000);
    }

    @Test
    public void aStreamThatFailsStepsTheQualityDownAndIsReported() {
        // Stores shd as the chosen quality before anything plays. Only sd and hd are registered
        // below, so the server's shd stream for 325 is the one that fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("PLAY_SETTING", Context.MODE_PRIVATE).edit()
                .putString("DEFAULT_TYPE", "shd").commit();
        media("325", "sd", "hd");
        onWifi();
        play("325");
        StandIn.waitFor(() -> helper.isPlaying());
        // After the shd failure the helper steps down to hd, not to sd.
        assertTrue(playing(MEDIA + "clip.wav?id=325&q=hd"));

        // The error report names the quality and the URL that failed and marks the stream as
        // SERVER. A video.parse request carrying the same id is sent as well.
        Map<String, String> error = report("video.playerror", "id=325");
        assertEquals("shd", error.get("quality"));
        assertEquals(MEDIA + "gone.wav?id=325&q=shd", error.get("url"));
        assertEquals("SERVER", error.get("url_type"));
        assertEquals("325", report("video.parse", "325").get("params[id]"));
    }

    @Test
    public void theQualityPopupSwitchesTheStreamAndKeepsTheChoiceAndAReportedErrorIsSent() {
        media("329", "sd", "hd", "shd");
        onWifi();
        play("329");
        StandIn.waitFor(() -> helper.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A tap on the video frame shows the controls whose quality and error-report buttons are
        // used below.
        helper.getContentView().findViewById(R.id.video_frame_layout).performClick();
        TextView quality = helper.getContentView().findViewById(com.evvenix.anzoplayer.R.id.episode_setting);
        View errorReport = helper.getContentView().findViewById(com.evvenix.anzoplayer.R.id.error_report);
        quality.performClick();
        // The quality button opens a PopupWindow, and the application shadow returns the latest
        // one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View hd = popup.getContentView().findViewById(com.evvenix.anzoplayer.R.id.c_hd);
        assertTrue(hd.isEnabled());
        hd.performClick();

        StandIn.waitFor(() -> helper.isPlaying() && playing(MEDIA + "clip.wav?id=329&q=hd"));
        // The switch relabels the button with the hd label and stores hd as DEFAULT_TYPE, the key
        // that decides the starting quality in the step-down test.
        assertEquals("高清", quality.getText().toString());
        assertEquals("hd", RuntimeEnvironment.getApplication().getSharedPreferences("PLAY_SETTING", Context.MODE_PRIVATE)
                .getString("DEFAULT_TYPE", ""));

        // The error the user picks in the report popup goes to the video worker with its code.
        errorReport.performClick();
        // The report popup lists the reasons. Picking the second one, the stutter entry, sends a
        // report carrying code 102 and the stream that was playing when it was picked.
        ViewGroup reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.evvenix.anzoplayer.R.id.error_list);
        assertEquals("视频卡顿", ((TextView) reasons.getChildAt(1)).getText().toString());
        reasons.getChildAt(1).performClick();
        assertEquals(MEDIA + "clip.wav?id=329&q=hd", report("video.playerror", "102").get("url"));
    }

    @Test
    public void theControlsSeekAndTurnTheScreenAndBackAndReleaseRemovesThePlayer() {
        media("329", "sd", "hd", "shd");
        onWifi();
        play("329");
        StandIn.waitFor(() -> helper.isPlaying());
        View root = helper.getContentView();
        root.findViewById(R.id.video_frame_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A tap in the middle of the seek bar seeks to the middle, and the time goes on after it.
        SeekBar bar = root.findViewById(com.evvenix.anzoplayer.R.id.mediacontroller_seekbar);
        TextView time = root.findViewById(com.evvenix.anzoplayer.R.id.mediacontroller_time);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the bar's centre. Half of the 60000 ms length is 30000 ms, shown as
        // 00:30 of 01:00, and 1.5 s later playback has reached 31 s.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals("00:30/01:00", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:31/01:00", time.getText().toString());

        // The full-screen button asks the activity for landscape. The helper's layout changes only
        // when the host calls it next.
        root.findViewById(com.evvenix.anzoplayer.R.id.mediacontroller_all_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        // The host passes the turn of the screen on; the video then fills the screen's width.
        helper.setOrientationLandspace();
        // In landscape the view's height is the screen width. back_btn is reached after another
        // tap shows the controls; it asks for portrait again, and portrait restores the 200 dp
        // height.
        assertEquals(DensityUtil.getScreenWidth(main), root.getLayoutParams().height);
        root.findViewById(R.id.video_frame_layout).performClick();
        root.findViewById(com.evvenix.anzoplayer.R.id.back_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        helper.setOrientaionPortrait();
        assertEquals(DensityUtil.dpToPx(main, 200f), root.getLayoutParams().height);

        // After releaseVideoAndVideoView the host is empty, which here only removeVideoView does,
        // and checkVideoView reports no video view.
        helper.releaseVideoAndVideoView();
        assertEquals(0, host.getChildCount());
        assertFalse(helper.checkVideoView());
    }

    @Test
    public void aVideoThatNoStreamPlaysIsParsedFromItsSourcePageThenOffersThatPage() {
        // No stream is registered, so every stream the helper opens fails, both the server's and
        // those parsed from the page.
        onWifi();
        play("329");
        // Neither the server's streams nor those read from the source page play: after the
        // worker's answer ("goweb") the user is offered the source page.
        StandIn.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") != null);
        // The stream read from the source page is reported as CLIENT, where the api's streams were
        // SERVER. The parse request carries the quality sd.
        assertEquals("CLIENT", report("video.playerror", "www.video-site.example/video/media/clip.wav?id=329").get("url_type"));
        assertEquals("sd", report("video.parse", "329").get("params[quality]"));
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        ((android.support.v7.app.AlertDialog) offer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the offer starts WebViewActivity with the video's page URL in its url extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.video-site.example/video/page/329", web.getStringExtra("url"));
    }

    /** The user opens the topic of the video and taps play. */
    private void play(String id) {
        VideoBean video = new VideoBean();
        video.setId(id);
        // onVideoInit hands over the bean and a title, and onPlayClick then starts the play path
        // the tests follow.
        helper.onVideoInit(video, "topic " + id);
        helper.onPlayClick(0);
    }

    /** The server's streams of the video at these qualities play (a minute long). */
    private static void media(String id, String... qualities) {
        for (String quality : qualities) {
            // Each stream has a length of 60000 ms and a preparation delay of 0, so the seek-bar
            // times are worked out on a one-minute clip.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "clip.wav?id=" + id + "&q=" + quality),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected wifi one, so play goes ahead without the dialog the
        // first test answers.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Whether the stream that the player opened last is this one. */
    private boolean playing(String url) {
        // DataSource.toDataSource builds the same key that media() registered, so the equality
        // compares stream URLs.
        return DataSource.toDataSource(url).equals(shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    /** The first report to the video worker's api with a parameter that holds the text. */
    private static Map<String, String> report(String api, String text) {
        // A report matches when its api field equals api and any non-null value contains text. So
        // text may be an id, a code or part of a URL.
        java.util.function.Predicate<Map<String, String>> match = r -> api.equals(r.get("api"))
                && r.values().stream().anyMatch(v -> v != null && v.contains(text));
        // Waits until such a report has reached SERVER, then returns the first match in the
        // server's list order; the get() cannot fail once the wait has passed.
        StandIn.waitFor(() -> SERVER.get().videoReports().stream().anyMatch(match));
        return SERVER.get().videoReports().stream().filter(match).findFirst().get();
    }
}
