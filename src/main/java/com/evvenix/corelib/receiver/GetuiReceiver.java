/*
 * Handles broadcasts from the push SDK, dispatching on the integer "action" extra. Action 10001
 * carries a JSON payload whose "type" decides the outcome: types 0 and 1 are rebroadcast inside
 * the app with their counts, type 2 becomes a toast, type 4 becomes a notification, and other
 * types are dropped. Action 10002 carries the client id, which is saved to preferences and then
 * triggers tag registration built from the app version code. The static tagsSet flag is shared
 * across instances, so tags stop being sent after the first success in a process.
 */
package com.evvenix.corelib.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evvenix.AppConfig;
import com.evvenix.corelib.R;
import com.evvenix.support.component.html.StringUtils2;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.DebugLog;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiReceiver extends BroadcastReceiver {
    /**
     * Set only when setTag returns 0. Any failure code leaves it false, so the next client-id
     * broadcast tries again.
     */
    private static boolean tagsSet = false;
    public static final String TYPE_BADGE_EMPTY = "0";
    public static final String TYPE_BADGE_UPDATE = "1";
    public static final String TYPE_MESSAGE = "2";// 普通消息
    public static final String TYPE_LIVE_REMIND = "3";// 直播开始提醒
    public static final String TYPE_NOTICE = "4";

    public static final String CLICK_TIPS = "click_tips";

    private Context appContext;

    private static final String ROOM_ID_KEY = "room_id";
    private static final String ANCHOR_NAME_KEY = "anchor_name";

    public static NotificationManager notificationManager;
    public static Notification lastNotification;

    private String messageType;

    private String defaultType = TYPE_BADGE_UPDATE;//默认类型
    private Activity currentActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for setPushTags, buildPushTags and showTopicNotification, which read it instead of
        // taking a parameter.
        this.appContext = context;
        this.currentActivity = BaseActivity.getCurrentActivity();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing "action" extra reads as 0 and falls to the default case, which does
            // nothing.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    String msg = null;
                    JSONObject jsonMessage = null;
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset.
                        msg = new String(payload);
                        try {
                            jsonMessage = new JSONObject(msg);
                            // If the payload is not JSON or lacks "type", messageType is not
                            // assigned here. When it is null, no branch acts, since null is
                            // neither a badge type nor 2 or 4.
                            messageType = jsonMessage.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TYPE_BADGE_EMPTY.equals(messageType) && !TYPE_BADGE_UPDATE.equals(messageType)) {
                            if (TYPE_MESSAGE.equals(messageType)) {
                                showMessageToast(context, msg);
                            } else if (TYPE_NOTICE.equals(messageType)){
                                try {
                                    // A missing title, content or id throws, or jsonMessage is
                                    // null. The exception is swallowed and no notification is
                                    // posted.
                                    showTopicNotification(jsonMessage.getString("title"), jsonMessage.getString("content"), jsonMessage.getString("id"));
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            Intent messageIntent = new Intent();
                            messageIntent.setAction(BroadcastActions.getMessageAction(context));
                            messageIntent.putExtra("isUpData", true);
                            messageIntent.putExtra("getui", true);
                            if (null != jsonMessage) {
                                try {
                                    // Counts are copied in order as strings, and the first missing
                                    // key throws so the later ones are not added. Example: a
                                    // payload that lacks "imNum" sends only totalNum.
                                    messageIntent.putExtra("totalNum", jsonMessage.getString("totalNum"));
                                    messageIntent.putExtra("imNum", jsonMessage.getString("imNum"));
                                    messageIntent.putExtra("notificationNum", jsonMessage.getString("notificationNum"));
                                    messageIntent.putExtra("announcementNum", jsonMessage.getString("announcementNum"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("GetuiReceiver", msg);
                            // Sent even when the counts could not be read, in which case only the
                            // isUpData and getui flags are attached.
                            context.sendBroadcast(messageIntent);
                        }
                    }
                    break;
                case 10002:
                    // 获取ClientID(CID)
                    String clientId = bundle.getString("clientid");
                    DebugLog.log("cid", clientId);
                    // The client id is stored under "cid" in the private "GeTui" preferences, and
                    // apply writes it asynchronously.
                    SharedPreferences sp = appContext.getSharedPreferences("GeTui", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("cid", clientId);
                    editor.apply();
                    // Tags are registered only after a client id arrives.
                    setPushTags();
                    break;
                default:
                    break;
            }
        }
    }

    private void setPushTags() {
        if (!tagsSet) {
            // setTag returns a status code. 0 means success, and codes 20001 to 20006 are failure
            // reasons logged as text. Any other code logs an empty message.
            int result = PushManager.getInstance().setTag(appContext, buildPushTags());
            String msg = "";
            switch (result) {
                case 0:
                    msg = "设置标签成功";
                    tagsSet = true;
                    break;
                case 20001:
                    msg = "设置标签失败, tag数量过大, 最大不能超过200个";
                    break;
                case 20002:
                    msg = "设置标签失败, 频率过快, 两次间隔应大于1s";
                    break;
                case 20003:
                    msg = "设置标签失败, 标签重复";
                    break;
                case 20004:
                    msg = "设置标签失败, 服务未初始化成功";
                    break;
                case 20005:
                    msg = "设置标签失败, 未知异常";
                    break;
                case 20006:
                    msg = "设置标签失败, tag 为空";
                    break;
                default:

                    break;
            }
            Log.e("getTuiTag", msg);
        }

    }

    /**
     * 获取推送标签
     */
    private Tag[] buildPushTags() {
        int code = 0;
        try {
            // If the package lookup fails, code stays 0 and the tag "0" is sent.
            code = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        List<String> tags = new ArrayList<>();
        tags.add(String.valueOf(code));
        // Example: version code 57 with GAME_TYPE "dnf" gives the tags "57" and "dnf_new". Any
        // other game type gives only "57".
        if ("dnf".equals(AppConfig.GAME_TYPE)) {
            tags.add("dnf_new");
        }
        Tag[] pushTags = new Tag[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = new Tag();
            tag.setName(tags.get(i));
            pushTags[i] = tag;
        }
        Log.e("getTuiTag", pushTags.toString());
        return pushTags;
    }

    private void showMessageToast(Context context, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The payload is parsed again here, and its "msg" field is the toast text. A payload
            // without "msg" shows nothing.
            ToastUtil.showToast(context, jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showTopicNotification(String title, String content, String id) {
        // No notification is posted without a topic id. An empty title or content is replaced by a
        // single space.
        if (StringUtils2.isEmpty((CharSequence) id)) {
            return;
        }
        if (StringUtils2.isEmpty((CharSequence) title)) {
            title = " ";
        }
        if (StringUtils2.isEmpty((CharSequence) content)) {
            content = " ";
        }
        PendingIntent contentIntent;

        // Tapping the notification sends a broadcast to GeTuiNotificationReceiver with the topic
        // id, position 0, source "from_getui" and this package name.
        Intent launchIntent = new Intent(appContext, GeTuiNotificationReceiver.class);
        launchIntent.putExtra("topic_id", id);
        launchIntent.putExtra("pos", 0);
        launchIntent.putExtra("from", "from_getui");
        launchIntent.putExtra("packageName", appContext.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer notice
        // replaces the extras of an older one. FLAG_IMMUTABLE keeps whoever holds it from altering
        // them.
        contentIntent = PendingIntent
                .getBroadcast(appContext, 0, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = ThroughMessagePushReceiverHelper.pushNotificationBuilder(appContext);
        // Posted with the fixed id 2, so each new notice replaces the previous one on screen.
        // Auto-cancel clears it when tapped.
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
        ((NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, builder.build());
    }
}
