/*
 * Boots the application declared in the manifest under Robolectric and checks what its init leaves
 * behind: the API URLs and app name it resolves, the engine's helpers, config fetched from the
 * StandInServer, and the directories and script files written later in the chain. One server is
 * started before the first case and stopped after the last, so every case talks to the same
 * instance and sees any answer another case changed. Results that arrive asynchronously are polled
 * with StandIn.waitFor instead of being asserted at once.
 */
package com.evvenix.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvenix.GlobalDefine;
import com.evvenix.StandIn;
import com.evvenix.base.AppEngine;
import com.evvenix.base.URLHelper;
import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StandInServer;

/**
 * The app's start: the Application from the manifest runs its init against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by all cases of the class; set in startServer and used by the case that changes how
     * the config load is answered.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void initRunsWholeInTheMainProcess() throws Exception {
        // RuntimeEnvironment.getApplication has already run the manifest application's onCreate,
        // so URLHelper and GlobalDefine hold the values its init set.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertEquals("http://api.evvenix.example/service/rest", URLHelper.SERVER_API_URL);
        assertEquals("ow", GlobalDefine.APP_NAME);
        assertTrue(AppEngine.getInstance().getTopicHelper() != null);
        // UCM config arrives from the server, image loader and Pay come after it in the chain.
        StandIn.waitFor(() -> "3".equals(UcmManager.getInstance().getConfig("f_advert_splash_time")));
        // Asserted directly, with no wait, because the image loader is initialised after the
        // config in the same chain and the config wait has just passed.
        assertTrue(ImageLoader.getInstance().isInited());
        StandIn.waitFor(() -> new File(GlobalDefine.CACHE_DIR).isDirectory());
        // The Lua scripts end up under the app's files dir; both checks poll because the copying
        // can finish after the config and image loader.
        File lua = new File(app.getFilesDir(), "lua/main.lua");
        StandIn.waitFor(lua::exists);
        StandIn.waitFor(() -> new File(app.getFilesDir(), "lua_parser/parser.lua").exists());
    }

    @Test
    public void configServerAnsweringAPageKeepsTheLoadedConfigAndTellsTheListeners() {
        // Waits for the normal config first, so the final equality shows the value was kept
        // through the failed load and not just loaded late.
        StandIn.waitFor(() -> "3".equals(UcmManager.getInstance().getConfig("f_advert_splash_time")));
        // A gateway answers the next load with its own page instead of the config.
        server.setUcmPage("<html><body>502 Bad Gateway</body></html>");
        // A one-element array lets the lambda set the flag; the listener is added before init so a
        // load that finishes at once is still heard.
        boolean[] finished = {false};
        UcmManager.getInstance().addLoadUcmFinishListener(() -> finished[0] = true);
        UcmManager.getInstance().init(RuntimeEnvironment.getApplication());
        StandIn.waitFor(() -> finished[0]);
        // Restores the normal answer before asserting, so a failing assert cannot leave the
        // gateway page in place for later cases.
        server.setUcmPage(null);
        assertEquals("3", UcmManager.getInstance().getConfig("f_advert_splash_time"));
    }

    @Test
    public void savedEnvironmentOverridesTheConfigFile() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the initCoreLib call below already reads api_type "0",
        // which the assertions expect to select the test hosts.
        app.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE).edit().putString("api_type", "0").commit();
        // Run again by hand because the app's own start ran before this preference existed.
        ApplicationInitHelper.getmInstance().initCoreLib();
        assertEquals("http://api.test.evvenix.example/service/rest", URLHelper.SERVER_API_URL);
        assertEquals("http://ucm.test.evvenix.example/service/rest", URLHelper.UCM_API_URL);
    }
}
