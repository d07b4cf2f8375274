package com.evvenix.corelib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * A tapped push notification: hands its extras to ThroughMessagePushReceiverHelper's tap
 * handling, which opens what the push type opens. The helper's notifications carry getui_id,
 * getui_type and getui_data; GetuiReceiver's topic notice carries topic_id, which opens as a news
 * push (type 4) does.
 */
public class GeTuiNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String topicId = intent.getStringExtra("topic_id");
        HashMap<String, String> payLoad = new HashMap<>();
        payLoad.put("id", topicId != null ? topicId : intent.getStringExtra("getui_id"));
        payLoad.put("type", topicId != null ? ThroughMessagePushReceiverHelper.PUSH_TYPE_NEWS
                : intent.getStringExtra("getui_type"));
        payLoad.put("data", intent.getStringExtra("getui_data"));
        ThroughMessagePushReceiverHelper.messageClick(context, payLoad);
    }
}
