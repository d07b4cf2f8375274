package com.evvenix.ow;

import com.evvenix.StandIn;
import com.evvenix.base.URLHelper;
import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evvenix.StandIn.waitFor;

/**
 * The README's start command: starts the stand-in server, then the app in Robolectric as Android
 * starts it (the Application from the manifest), and tells what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
        System.out.println("stand-in server on port " + System.getProperty("http.proxyPort"));
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("server API: " + URLHelper.SERVER_API_URL);
        waitFor(() -> !UcmManager.getInstance().getConfig("f_advert_splash_time").isEmpty());
        System.out.println("remote config loaded: f_advert_splash_time=" + UcmManager.getInstance().getConfig("f_advert_splash_time"));
        System.out.println("image loader ready: " + ImageLoader.getInstance().isInited());
        System.out.println("The Application's init is done; the launcher screen comes with its own issue, so the start stops here.");
    }
}
