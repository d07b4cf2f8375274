package com.evvenix.corelib.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.corelib.R;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseApplication;
import com.mob.pushsdk.MobPushNotifyMessage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义推送
 */
public class ThroughMessagePushReceiverHelper {

    /**
     * Push types are matched as exact strings, so "07" or " 7" does not match PUSH_TYPE_START_APP.
     */
    public static final String PUSH_TYPE_TOPIC = "0";
    public static final String PUSH_TYPE_ANNOUNCEMENT = "1";
    public static final String PUSH_TYPE_TASK_MSG = "2";
    public static final String PUSH_TYPE_VIDEO_LIVE = "3";
    public static final String PUSH_TYPE_NEWS = "4";
    public static final String PUSH_TYPE_TASK = "5";
    public static final String PUSH_TYPE_START_APP = "7";
    /**查询竞猜*/
    public static final String PUSH_TYPE_GUESS = "160";
    public static final String PUSH_TYPE_SATART_HOTFIXE = "100";
    /**VIP用户推送*/
    public static final String PUSH_TYPE_VIP = "200";
    /**拿任务奖励*/
    public static final String PUSH_TYPE_GET_REWARD = "151";
    /**他处赠送*/
    public static final String PUSH_TYPE_SEND_REWARD = "152";
    /**兑换*/
    public static final String PUSH_TYPE_EXCHANGE = "157";
    /**网页游戏*/
    public static final String PUSH_TYPE_GAME_WEB = "161";
    public static final String PUSH_TYPE_GAME_CENTER = "162";
    private static final String VIDEO_LIVE_ANCHOR = "anchor_name";
    private static Context mContext;
    private static final String MOB_PUSH_NORMAL_PLAYLOAD_KEY = "msg";
    private static final String PUSH_CHANNEL_ID = "push";

    public static void handleGetuiMsg(Context context, String getuiMsg) {
        String type = "";
        String arrId = "";
        // showNotification reads this static context, so it must be assigned before any branch
        // below posts a notification.
        mContext = context;
        String data = getuiMsg;
        JSONObject jsonObject = null;
        try {
            // If parsing fails, jsonObject stays null and type stays "", so no branch below
            // matches. The branches that dereference jsonObject without a check are only reached
            // after a successful parse.
            jsonObject = new JSONObject(data);
            type = jsonObject.getString("type");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Topic and announcement pushes post no notification. They only broadcast the unread
        // counters to receivers registered for the package-name action.
        if (PUSH_TYPE_TOPIC.equals(type) || PUSH_TYPE_ANNOUNCEMENT.equals(type)) {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils.getPackageName(context));
            intent.putExtra("isUpData", true);
            intent.putExtra("getui", true);
            // A missing counter key throws at that key, so the counters after it are not added,
            // but the broadcast is still sent.
            if (jsonObject != null) {
                try {
                    intent.putExtra("totalNum", jsonObject.getString("totalNum"));
                    intent.putExtra("imNum", jsonObject.getString("imNum"));
                    intent.putExtra("notificationNum", jsonObject.getString("notificationNum"));
                    intent.putExtra("announcementNum", jsonObject.getString("announcementNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            context.sendBroadcast(intent);
        } else if (PUSH_TYPE_TASK_MSG.equals(type)) {
            showTaskMessage(context, data);
        } else if (PUSH_TYPE_VIDEO_LIVE.equals(type)) {// 通知点击后，进入视频直播播放页面
            try {
                String ancher_name = jsonObject.getString(VIDEO_LIVE_ANCHOR);
                String notificationTitle = mContext.getResources().getString(R.string.video_play_remind);
                // The anchor name is put into the localized format string. A missing anchor_name
                // key throws and skips the notification.
                String notifiaction = String.format(mContext.getResources().getString(R.string.video_live_notify), ancher_name);
                String roomId = jsonObject.getString("room_id");
                arrId = roomId;
                showNotification(type, notificationTitle, notifiaction, arrId, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_NEWS.equals(type)) {
            try {
                String title = jsonObject.getString("title");
                String newsInfo = jsonObject.getString("content");
                arrId = jsonObject.getString("id");
                showNotification(type, title, newsInfo, arrId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
            try {
                JSONObject json = jsonObject.getJSONObject("custom_content");
                if (json != null) {
                    arrId = json.getString("user_id");
                    // A reward push with an empty user_id posts nothing.
                    if (!TextUtils.isEmpty(arrId)) {
                        String notifiaction = json.getString("msg");
                        String notificationTitle = mContext.getResources().getString(R.string.app_name);
                        showNotification(type, notificationTitle, notifiaction, arrId, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_TASK.equals(type)) {
            try {
                String platform = jsonObject.getString("platform");
                String tips = jsonObject.getString("content");
                // Both branches post the same notification. Only platform "1" falls back to the
                // "tips" key when "content" is empty.
                if ("1".equals(platform)) {
                    if (TextUtils.isEmpty(tips)) {
                        tips = jsonObject.getString("tips");
                    }
                    showNotification(type, jsonObject.getString("title"), tips, jsonObject.getString("id"), null);
                } else {
                    showNotification(type, jsonObject.getString("title"), tips, jsonObject.getString("id"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GUESS.equals(type)) {
            try {
                // If custom_content is not a JSON object, the cast throws, the exception is
                // caught, and nothing is posted.
                JSONObject json = (JSONObject) jsonObject.get("custom_content");
                String logid = json.getString("id");
                if (!TextUtils.isEmpty(logid)) {
                    String msg = json.getString("msg");
                    // optString yields "" when title is missing, which showNotification then turns
                    // into a space.
                    String title = jsonObject.optString("title");
                    showNotification(type, title, msg, logid, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_START_APP.equals(type)) {
            try {
                String title = jsonObject.getString("content");
                showNotification(type, jsonObject.getString("title"), title, jsonObject.getString("id"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_EXCHANGE.equals(type)) {
            try {
                JSONObject json = jsonObject.getJSONObject("custom_content");
                if (json != null) {
                    arrId = json.getString("user_id");
                    if (!TextUtils.isEmpty(arrId)) {
                        String exchangeContent = json.getString("msg");
                        showNotification(type, mContext.getResources().getString(R.string.app_name), exchangeContent, arrId, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_VIP.equals(type)) {
            checkShowNotification(jsonObject, type);
        } else if (PUSH_TYPE_GAME_CENTER.equals(type)) {
            checkShowNotification(jsonObject, type);
        } else if (PUSH_TYPE_GAME_WEB.equals(type)) {
            checkShowNotification(jsonObject, type);
        }
    }

    public static void checkShowNotification(JSONObject jsonObject, String type) {
        String title = null;
        try {
            title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String info = null;
        try {
            info = jsonObject.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts when at least one of title and content is non-empty, and skips only when both are
        // empty. The "data" value is passed instead of an id, so the tap handler receives id null.
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(info))) {
            String data = null;
            try {
                data = jsonObject.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showNotification(type, title, info, null, data);
        }
    }

    public static void checkShowNotification(HashMap<String, String> payLoad, String type) {
        String title = null;
        try {
            title = payLoad.get("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String info = null;
        try {
            info = payLoad.get("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(info))) {
            String data = null;
            try {
                data = payLoad.get("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showNotification(type, title, info, null, data);
        }
    }

    private static void showTaskMessage(final Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final String msg = jsonObject.getString("msg");
            // A Toast needs a Looper on the thread that shows it, so it is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showTaskMessage(final Context context, HashMap<String, String> payLoad) {
        try {
            final String msg = payLoad.get("msg");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null title or content becomes a single space before it is handed to the builder.
     */
    public static void showNotification(String pushType, String title, String content, String id, String data) {
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }

        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        // 状态栏的intent
        Intent intent = new Intent(mContext, GeTuiNotificationReceiver.class);
        intent.putExtra("getui_id", id);
        intent.putExtra("getui_type", pushType);
        intent.putExtra("getui_data", data);
        intent.putExtra("getui_pkg_name", mContext.getPackageName());
        // Request code 0 and FLAG_UPDATE_CURRENT are the same on every call, so the pending intent
        // is shared. Each new notification overwrites the getui_id, getui_type and getui_data
        // extras seen by the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder compatBuilder = pushNotificationBuilder(mContext);
        compatBuilder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher)).setAutoCancel(true);
        Notification notification = compatBuilder.build();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 2, so each push replaces the one already in the status bar
        // instead of stacking.
        manager.notify(2, notification);
    }

    /** A builder on the push channel, which API 26 and later need for a notification to show. */
    static NotificationCompat.Builder pushNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(PUSH_CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
    }

    /**
     * Reads the push message stored under "msg" in the bundle. It opens the matching screen from
     * its extras map; a null message or null map does nothing.
     */
    public static void parseNormalPlayload(Bundle bundle) {
        try {
            MobPushNotifyMessage message = (MobPushNotifyMessage) bundle.getSerializable(MOB_PUSH_NORMAL_PLAYLOAD_KEY);
            if (message != null) {
                HashMap<String, String> payLoad = message.getExtrasMap();
                if (payLoad != null) {
                    messageClick(BaseApplication.mContext, payLoad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the process is running, a bare intent is sent to the target activity. Otherwise the
     * launcher intent is reused with RESET_TASK_IF_NEEDED, and setClass then redirects it to the
     * same target.
     */
    static void messageClick(Context context, HashMap<String, String> payLoad) {
        String pkgName = context.getPackageName();
        String id = payLoad.get("id");
        String type = payLoad.get("type");
        String data = payLoad.get("data");
        String game_alias = payLoad.get("game_alias");
        if (isAppAlive(context, pkgName)) {
            Intent i = new Intent();
            // 如果应用存活，只需要处理相应的点击逻辑即可
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("GetuiReceiver", true);
            if (PUSH_TYPE_NEWS.equals(type)) {
                i.putExtra("topic_id", id);
                i.putExtra("pos", 0);
                i.putExtra("from", "from_getui");
                i.putExtra("game_alias", game_alias);
            } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
            } else if (PUSH_TYPE_VIDEO_LIVE.equals(type)) {
                i.putExtra("room_id", id);
                i.putExtra("start_from", "GetuiReceiver");
            } else if (PUSH_TYPE_TASK.equals(type)) {
                // An empty id or "0" is for the task list; any other id for that task's detail
                // page as game_id (both screens of the larger program).
                if (TextUtils.isEmpty(id) || "0".equals(id)) {
                } else {
                    i.putExtra("game_id", id);
                }
            } else if (PUSH_TYPE_GUESS.equals(type)) {
                i.putExtra("includ_last", "1");
                // id + "" turns a null id into the text "null" rather than passing null.
                i.putExtra("sort", id + "");
            } else if (PUSH_TYPE_EXCHANGE.equals(type)) {
                i.putExtra("type", "exchange");
            } else if (PUSH_TYPE_START_APP.equals(type)) {
                i.setClass(context, MainActivity.class);
            } else if (PUSH_TYPE_GAME_WEB.equals(type)) {
                // A web game push without a data URL opens nothing. Otherwise the pushed URL
                // opens in the web page.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String url = data;
                i.putExtra("url", url);
                i.setClass(context, WebViewActivity.class);
            } else if (PUSH_TYPE_GAME_CENTER.equals(type)) {
            } else if (PUSH_TYPE_VIP.equals(type)) {
                // VIP pushes start no activity from a tap.
                return;
            }
            // Types whose screen is not here (or none) leave i without a target: nothing opens.
            if (i.getComponent() != null) {
                context.startActivity(i);
            }
        } else {
            // 否则启动主程序即可
            Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.putExtra("GetuiReceiver", true);
            // On a cold start, news extras travel inside a "launchBundle" bundle, not as top-level
            // extras as in the running case.
            if (PUSH_TYPE_NEWS.equals(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", id);
                bundle.putInt("pos", 0);
                bundle.putString("from", "from_getui");
                bundle.putString("game_alias", game_alias);
                i.putExtra("launchBundle", bundle);
            } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
                i.putExtra("GetuiReceiver", true);
            } else if (PUSH_TYPE_VIDEO_LIVE.equals(type)) {
                i.putExtra("room_id", id);
                i.putExtra("start_from", "GetuiReceiver");
            } else if (PUSH_TYPE_TASK.equals(type)) {
                if (TextUtils.isEmpty(id) || "0".equals(id)) {
                } else {
                    i.putExtra("game_id", id);
                }
            } else if (PUSH_TYPE_GUESS.equals(type)) {
                i.putExtra("includ_last", "1");
                i.putExtra("sort", id + "");
            } else if (PUSH_TYPE_EXCHANGE.equals(type)) {
                i.putExtra("type", "exchange");
            } else if (PUSH_TYPE_START_APP.equals(type)) {
                i.setClass(context, MainActivity.class);
            } else if (PUSH_TYPE_GAME_WEB.equals(type)) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String url = data;
                i.putExtra("url", url);
                i.setClass(context, WebViewActivity.class);
            } else if (PUSH_TYPE_GAME_CENTER.equals(type)) {
            } else if (PUSH_TYPE_VIP.equals(type)) {
                return;
            }
            context.startActivity(i);
        }
    }

    /**
     * Only a process whose name equals the package exactly counts as alive. A process named with a
     * ":suffix" does not match.
     */
    public static boolean isAppAlive(Context context, String pkgName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(pkgName)) {
                Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", pkgName));
                return true;
            }
        }
        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", pkgName));
        return false;
    }

    /**
     * A null or empty payload is ignored. Otherwise this mirrors handleGetuiMsg, with map lookups
     * that return null for missing keys instead of throwing.
     */
    public static void handleMobPushMsg(Context context, HashMap<String, String> payLoad) {
        if (payLoad == null || payLoad.isEmpty()) {
            return;
        }
        String arrId = "";
        String type = payLoad.get("type");
        mContext = context;
        if (PUSH_TYPE_TOPIC.equals(type) || PUSH_TYPE_ANNOUNCEMENT.equals(type)) {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils.getPackageName(context));
            intent.putExtra("isUpData", true);
            intent.putExtra("getui", true);
            intent.putExtra("totalNum", payLoad.get("totalNum"));
            intent.putExtra("imNum", payLoad.get("imNum"));
            intent.putExtra("notificationNum", payLoad.get("notificationNum"));
            intent.putExtra("announcementNum", payLoad.get("announcementNum"));
            context.sendBroadcast(intent);
        } else if (PUSH_TYPE_TASK_MSG.equals(type)) {
            showTaskMessage(context, payLoad);
        } else if (PUSH_TYPE_VIDEO_LIVE.equals(type)) {// 通知点击后，进入视频直播播放页面
            try {
                String ancher_name = payLoad.get(VIDEO_LIVE_ANCHOR);
                String notificationTitle = mContext.getResources().getString(R.string.video_play_remind);
                // A missing anchor_name formats as the text "null" here, not skipping as in the
                // JSON path.
                String notifiaction = String.format(mContext.getResources().getString(R.string.video_live_notify), ancher_name);
                String roomId = payLoad.get("room_id");
                arrId = roomId;
                showNotification(type, notificationTitle, notifiaction, arrId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_NEWS.equals(type)) {
            try {
                String title = payLoad.get("title");
                String newsInfo = payLoad.get("content");
                arrId = payLoad.get("id");
                showNotification(type, title, newsInfo, arrId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
            // no notification for these types
        } else if (PUSH_TYPE_TASK.equals(type)) {
            try {
                String platform = payLoad.get("platform");
                String tips = payLoad.get("content");
                if ("1".equals(platform)) {
                    if (TextUtils.isEmpty(tips)) {
                        tips = payLoad.get("tips");
                    }
                    showNotification(type, payLoad.get("title"), tips, payLoad.get("id"), null);
                } else {
                    showNotification(type, payLoad.get("title"), tips, payLoad.get("id"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GUESS.equals(type)) {
            // no notification for this type
        } else if (PUSH_TYPE_START_APP.equals(type)) {
            try {
                String title = payLoad.get("content");
                showNotification(type, payLoad.get("title"), title, payLoad.get("id"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_EXCHANGE.equals(type)) {
            // no notification for this type
        } else if (PUSH_TYPE_VIP.equals(type)) {
            checkShowNotification(payLoad, type);
        } else if (PUSH_TYPE_GAME_CENTER.equals(type)) {
            checkShowNotification(payLoad, type);
        } else if (PUSH_TYPE_GAME_WEB.equals(type)) {
            checkShowNotification(payLoad, type);
        }
    }

}
