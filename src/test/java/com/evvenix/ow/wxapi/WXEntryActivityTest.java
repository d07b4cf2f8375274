/*
 * Starts the WeChat entry activity with a WXMediaMessage in the wx_message extra, first empty and
 * then carrying an app-extend object with wx_show set, and checks what each start does.
 */
package com.evvenix.ow.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvenix.ow.AppFlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** The WeChat callback screen, as WeChat starts it by its fixed name. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aMessageFromWeChatOpensTheLaunchScreenAndAnAppExtendOneShowsItsInfo() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("wx_message", new WXMediaMessage())).setup().get();
        // A plain message leads on to the launch screen.
        assertEquals(AppFlashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "room=12";
        message.mediaObject = extend;
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("wx_message", message).putExtra("wx_show", true)).setup();
        // With wx_show set, the extInfo of the app-extend object is shown as a toast.
        assertEquals("room=12", ShadowToast.getTextOfLatestToast());
    }
}
