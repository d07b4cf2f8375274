/*
 * Drives push handling through the app's real launcher and main screen: startMain accepts the
 * agreement, lets the launcher's delayed start run, and builds MainActivity from the intent it
 * fired, optionally with extra payload merged in. Messages are injected with MobPush.deliver using
 * extras built by message, and their effects are read back as broadcasts, toasts, posted
 * notifications, started activities, saved preferences, or what the class-rule server recorded.
 * signIn stores user 1001, the id expected as alias and token owner. Two cases override the device
 * manufacturer before starting, which changes the channel the main screen takes.
 */
package com.evvenix.corelib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evvenix.StandIn;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.ow.AppFlashActivity;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.push.PushHelper;
import com.evvenix.report.ui.WebViewActivity;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Push, from the main screen's create: the channel chosen, pass-through messages turned into
 * counters, toasts and notifications, notification taps, aliases, and Getui's client id.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A class rule, so one server answers every case; SERVER.get() exposes what it recorded, such
     * as the push tokens.
     */
    @ClassRule
    public static final StandIn.Server SERVER = new StandIn.Server();

    @Test
    public void theMainScreenTakesMobPushWhoseMessagesBroadcastTheCountersAndToast() {
        startMain();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> counters = new ArrayList<>();
        // Counter broadcasts use an action equal to the package name, so the filter is built from
        // getPackageName.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counters.add(intent);
            }
        }, new IntentFilter(app.getPackageName()));

        // Type "1" carries counter extras; each is expected verbatim on the broadcast, e.g.
        // totalNum "5" and announcementNum "2".
        MobPush.deliver(message("type", "1", "totalNum", "5", "imNum", "2", "notificationNum", "1", "announcementNum", "2"));
        StandIn.waitFor(() -> !counters.isEmpty());
        assertEquals("5", counters.get(0).getStringExtra("totalNum"));
        assertEquals("2", counters.get(0).getStringExtra("announcementNum"));

        // Type "2" is a text message whose msg value becomes the latest toast.
        MobPush.deliver(message("type", "2", "msg", "任务完成，奖励已发放"));
        StandIn.waitFor(() -> "任务完成，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStartAppMessagePostsANotificationWhoseTapOpensTheMainScreen() throws Exception {
        startMain();
        Application app = RuntimeEnvironment.getApplication();
        // Type "7" posts a notification; it is looked up below under notification id 2, not the
        // message's id 9, and must use channel "push".
        MobPush.deliver(message("type", "7", "title", "新版本上线", "content", "快来看看", "id", "9"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("新版本上线", shadowOf(notification).getContentTitle().toString());
        assertEquals("push", notification.getChannelId());
        // Drops the launcher's start of the main screen so the next started activity read is the
        // one the tap causes.
        shadowOf(app).clearNextStartedActivities();

        // Sending the content PendingIntent only queues the start; idling the main looper lets it
        // run.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The GetuiReceiver extra marks that the screen was opened from the notification.
        assertTrue(opened.getBooleanExtra("GetuiReceiver", false));

        // the main screen that the tap opens adds no second receiver: a message is handled once
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        MobPush.deliver(message("type", "2", "msg", "任务完成，奖励已发放"));
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Idles after the first toast so a second handler would have run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aTappedWebPushOpensTheWebPageWithTheAppAliveAndFromAColdStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The payload rides under "msg" as a MobPushNotifyMessage, the shape a tapped notification
        // carries; type "161" with a URL in data.
        Intent tapped = new Intent(app, MainActivity.class).putExtra("msg",
                new MobPushNotifyMessage("", message("type", "161", "data", "http://game.evvenix.example/h5/play").getExtrasMap()));
        // With the app alive, the main screen reads the payload during setup and opens the web
        // page.
        startMain(tapped);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://game.evvenix.example/h5/play", opened.getStringExtra("url"));

        // Only the push process runs: the main process is not alive.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        // Only a ":pushservice" process is listed, so the helper finds no main process running.
        push.processName = app.getPackageName() + ":pushservice";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        // Called directly with the same extras, the way the push process would handle the tap on a
        // cold start.
        ThroughMessagePushReceiverHelper.parseNormalPlayload(tapped.getExtras());
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Exact equality: exactly these two flags, which a start from outside an activity needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, opened.getFlags());
    }

    @Test
    public void onMiuiTheMainScreenTakesMiPushWithTheUserIdAsAlias() {
        ShadowBuild.setManufacturer("Xiaomi");
        signIn();
        startMain();
        // The alias is the signed-in user id that signIn stored.
        assertTrue(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains("1001"));
    }

    @Test
    public void anAliasIsBoundThroughTheEventBusToMobPush() {
        List<String> aliases = new ArrayList<>();
        // Records each alias callback; no main screen is started, so bindAlias alone must reach
        // MobPush.
        MobPush.addPushReceiver(new AliasReceiver(aliases));
        PushHelper.bindAlias(RuntimeEnvironment.getApplication(), "1001");
        assertTrue(aliases.contains("1001"));
    }

    @Test
    public void onEmuiATokenIsReportedToTheServerAndRemovedOnUnbind() {
        ShadowBuild.setManufacturer("HUAWEI");
        signIn();
        PushHelper.bindAlias(RuntimeEnvironment.getApplication(), "1001");
        // The server's token map must key PushHelper.TOKEN to user 1001 after binding and be empty
        // after unbinding.
        StandIn.waitFor(() -> "1001".equals(SERVER.get().pushTokens().get(PushHelper.TOKEN)));
        PushHelper.unBindAlias(RuntimeEnvironment.getApplication(), "1001");
        StandIn.waitFor(() -> SERVER.get().pushTokens().isEmpty());
    }

    @Test
    public void getuiSavesTheClientIdFromItsBroadcastAndItsService() {
        Application app = RuntimeEnvironment.getApplication();
        // Action 10002 with a clientid is the client-id form; setPackage keeps the broadcast
        // inside the app.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.owcompanion").setPackage(app.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", "cid-broadcast"));
        StandIn.waitFor(() -> "cid-broadcast".equals(app.getSharedPreferences("GeTui", Context.MODE_PRIVATE).getString("cid", null)));

        // The service path with the same extras; startCommand runs synchronously, so the
        // preference is checked without waiting and the later value replaces the broadcast's.
        Robolectric.buildService(GetuiReceiveService.class,
                new Intent().putExtra("action", 10002).putExtra("clientid", "cid-service")).create().startCommand(0, 1);
        assertEquals("cid-service", app.getSharedPreferences("GeTui", Context.MODE_PRIVATE).getString("cid", null));
    }

    /**
     * Arguments alternate key and value: ("type","2","msg","x") gives {type=2, msg=x}; a repeated
     * key keeps its last value and an odd count fails on the last key's missing value.
     */
    private static MobPushCustomMessage message(String... keysAndValues) {
        HashMap<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new MobPushCustomMessage("", extras);
    }

    private static void signIn() {
        // commit makes the stored user visible to the main screen started right after.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"user_id\":\"1001\",\"token\":\"t1001\"}").commit();
    }

    private static MainActivity startMain() {
        return startMain(null);
    }

    /** The launcher with the agreement accepted, then the main screen that it opens (with extras). */
    private static MainActivity startMain(Intent extras) {
        // Without the accepted agreement the launcher would not go on to start the main screen.
        OnceTimePreference.setAcceptAgreement(RuntimeEnvironment.getApplication(), true);
        AppFlashActivity launcher = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Advances the main looper 600 ms so the launcher's delayed start of the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = shadowOf(launcher).getNextStartedActivity();
        if (extras != null) {
            // Extras are merged into the launcher's own intent, so its extras stay and the
            // caller's win on clashes.
            main.putExtras(extras);
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Only onAliasCallback records; it adds the alias whatever the operation or error code, and
     * the other callbacks ignore their input.
     */
    private static class AliasReceiver implements MobPushReceiver {
        private final List<String> aliases;

        AliasReceiver(List<String> aliases) {
            this.aliases = aliases;
        }

        @Override
        public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            aliases.add(alias);
        }

        @Override
        public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
        }

        @Override
        public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
        }

        @Override
        public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
        }

        @Override
        public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
        }
    }
}
