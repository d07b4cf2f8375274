/*
 * Starts exactly one push channel, chosen by the system name that getSystem() returns. On MIUI it
 * registers Xiaomi push. On EMUI it requests a Huawei token. On any other system the UCM value
 * "g_push_default" picks either mobInit or Xiaomi, and the channel it does not pick is stopped or
 * unregistered first. mobInit submits the privacy grant on every call, but uses the static
 * receiverAdded flag so its MobPush receiver is added only once per process.
 */
package com.evvenix.corelib.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.AppEngine;
import com.evvenix.push.PushHelper;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.lib.ucm.UcmManager;
import com.huawei.android.pushagent.api.PushManager;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushInitHelper extends PushHelper {

    private static String TAG = "PushInitHelper";
    private static String UCM_PUSH_DEFAULT_KEY = "g_push_default";
    /**
     * The value "0", like an empty or missing config, leads to mobInit (MobPush), even though the
     * log says "getui".
     */
    private static String UCM_PUSH_DEFAULT_GETUI = "0";//0:个推,1:小米,默认个推

    private static String UCM_PUSH_DEFAULT_XIAOMI = "1";
    /**
     * This flag is static and is never reset, so it lasts for the whole process.
     */
    private static boolean receiverAdded;


    public static void init(Context context) {
        if (SYS_MIUI.equals(getSystem())) {
            // Registration depends on shouldInit(context), but the alias below is set whether or
            // not registration ran.
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, getXiaomiAppId(), getXiaomiAppKey());
            }
            // The alias is the current user id and is skipped when that id is null or empty, so a
            // user with no id gets no alias.
            String accountId = AppEngine.getInstance().getUserInfoHelper().getUserId();
            if (!TextUtils.isEmpty(accountId)) {
                MiPushClient.setAlias(context, accountId, null);
            }
            LogTool.e(TAG, "init xiaomi");
        } else if (SYS_EMUI.equals(getSystem())) {
            // The Huawei path sets no alias and never checks the UCM config.
            PushManager.requestToken(context);
            PushManager.enableReceiveNormalMsg(context, true);
            LogTool.e(TAG, "init huawei");
        } else {
            // An empty or missing value takes the same path as "0".
            String type = UcmManager.getInstance().getConfig(UCM_PUSH_DEFAULT_KEY);
            //默认个推
            if (TextUtils.isEmpty(type)) {
                // Xiaomi is unregistered before MobPush starts, so only MobPush is left active.
                MiPushClient.unregisterPush(context);
                mobInit();
                LogTool.e(TAG, "init getui");
            } else {
                if (UCM_PUSH_DEFAULT_GETUI.equals(type)) {
                    MiPushClient.unregisterPush(context);
                    mobInit();
                    LogTool.e(TAG, "init getui");
                } else if (UCM_PUSH_DEFAULT_XIAOMI.equals(type)) {
                    // The Getui service and MobPush are stopped before the Xiaomi steps, which
                    // repeat those of the MIUI branch.
                    com.igexin.sdk.PushManager.getInstance().stopService(context);
                    MobPush.stopPush();
                    if (shouldInit(context)) {
                        MiPushClient.registerPush(context, getXiaomiAppId(), getXiaomiAppKey());
                    }
                    String accountId = AppEngine.getInstance().getUserInfoHelper().getUserId();
                    if (!TextUtils.isEmpty(accountId)) {
                        MiPushClient.setAlias(context, accountId, null);
                    }
                    LogTool.e(TAG, "init xiaomi");
                }
            }
        }
    }

    private static void mobInit() {
        // A grant of true is submitted before the receiver check, so every call to mobInit submits
        // it again. Both callbacks only log.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            public void onComplete(Void data) {
                // TODO 隐私协议授权结果提交成功
                Log.i("devTest", "onComplete");
                Log.i("devTest", MobSDK.getAppkey());
            }
            public void onFailure(Throwable t) {
                // TODO 隐私协议授权结果提交失败
                Log.i("devTest", "onFailure");
            }
        });

        // Only custom messages are forwarded, as their extras map. Notification, tag and alias
        // events are only logged. The receiver is added once, however often the main screen is created.
        if (receiverAdded) {
            return;
        }
        // The flag is set before addPushReceiver, so a second call returns early even if that
        // first registration has not finished.
        receiverAdded = true;
        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
                Log.i("devTest", "onCustomMessageReceive : " + message.getContent());
                // The handler gets the extras map, not the content string that was just logged.
                ThroughMessagePushReceiverHelper.handleMobPushMsg(context, message.getExtrasMap());
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                Log.i("devTest", "onNotifyMessageReceive : " + message.getContent());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
                Log.i("devTest", "onNotifyMessageOpenedReceive : " + message.getContent());
            }

            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                Log.i("devTest", "onTagsCallback : " + tags.length);
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                Log.i("devTest", "onAliasCallback : " + alias);
            }
        });

    }
}
