/*
 * Handles callbacks from the Getui push service. The payload of a transparent message is decoded
 * to a string and passed to ThroughMessagePushReceiverHelper.handleGetuiMsg. The client id is
 * saved to the "GeTui" shared preferences under "cid". The other callbacks only log or are empty,
 * and each callback that has a body stores the Context it receives in mContext.
 */
package com.evvenix.corelib.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推推送消息接收，继承于GTIntentService
 */
public class GetuiReceiveService extends GTIntentService {

    public static final String PUSH_TYPE_NEWS= "4";
    public static final String PUSH_TYPE_TASK= "5";



    public GetuiReceiveService() {
        Log.e("GTIntentService", "GetuiReceiveService()");
    }

    private Context mContext;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
        mContext = context;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        mContext = context;
        Log.i("devTest","onReceiveMessageData : ");
        if (msg == null) {
            Log.e("GTIntentService", "onReceiveMessageData -> msg = null");
        }
        else {
            // A null message is only logged, while a message whose payload is null is dropped with
            // no log. new String(byte[]) decodes the bytes with the platform's default charset.
            byte[] payload = msg.getPayload();
            if (payload != null) {
                ThroughMessagePushReceiverHelper.handleGetuiMsg(context,new String(payload));
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        mContext = context;
        Log.e("GTIntentService", "cid onReceiveClientId -> clientid = " + clientid);
        // This reads the service's own preferences rather than those of the context argument. Each
        // new client id overwrites the previous "cid", and commit() writes synchronously, with its
        // boolean result ignored.
        SharedPreferences sharedPreferences = getSharedPreferences("GeTui", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cid", clientid);
        editor.commit();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        mContext = context;
        Log.e("GTIntentService", "onReceiveOnlineState -> online = " + online);

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg) {
        mContext = context;
        Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMsg.toString());
    }

    /**
     * Notification arrivals and clicks get no handling here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

}
