package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback screen, which no registry serves. WeChat starts the
 * app's subclass with its message under the extra "wx_message": a request to show it
 * ("wx_show" true) or a message from WeChat; the screen hands it on and closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage message = (WXMediaMessage) getIntent().getSerializableExtra("wx_message");
        if (getIntent().getBooleanExtra("wx_show", false)) {
            onShowMessageFromWXReq(message);
        } else {
            onGetMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
