/*
 * Runs the app's one-time startup for GameApplication in a fixed order inside init. The order is
 * lifecycle counting, SDK and engine setup, the version code, server URLs from appConfig.json,
 * crash handling, theme, then the user, UCM, topic and guess helpers. After those come
 * directories, the download helper, the image loader, Lua assets and payment. initCoreLib picks a
 * set of URL keys by API type, with a type saved in SharedPreferences overriding the config file,
 * and initPublish passes those URLs to InitHelper. Helpers built here are stored on the AppEngine
 * singleton. Directory creation, asset copies and JS file checks run on background threads, so
 * init returns before they finish.
 */
package com.evvenix.corelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.androlua.LuaDao;
import com.androlua.LuaFileUtils;
import com.androlua.LuaParserManage;
import com.evvenix.ConfigDefine;
import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertDownLoadManager;
import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.UserManager;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.crash.CrashHandler;
import com.evvenix.lib.pay.Pay;
import com.evvenix.module.sns.js.JsFileConstant;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.user.ui.activity.FeedBackActivity;
import com.evvenix.module.user.ui.activity.FeedBackContentActivity;
import com.evvenix.ow.ui.activity.GameBindActivity;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.MockUtil;
import com.evvenix.support.component.util.XZip;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseApplication;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App初始化
 */
public class ApplicationInitHelper {

    /**
     * Created lazily by getmInstance on its first call; later calls return the same object.
     */
    private static ApplicationInitHelper mInstance;
    /**
     * Set by init as its first step; initAppInfo and initCoreLib read it, so they depend on init
     * having run.
     */
    private Application mApplication;

    public static ApplicationInitHelper getmInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationInitHelper();
        }
        return mInstance;
    }

    /**
     * The steps share one try block, so the first step that throws skips every step after it; the
     * exception is logged. BaseApplication.mApp and mContext must already be set, as GameApplication does before
     * calling this.
     */
    public void init(Application application) {
        this.mApplication = application;
        try {
            registerCallacks(application);
            MobSDK.init(mApplication);
            initAppInfo();
            // AppEngine is initialised before the helper steps below, which store their helpers on
            // it through setTopicHelper, setUserHelper and setNotificationDownloadHelper.
            AppEngine.getInstance().init(BaseApplication.mApp);
            // Server URLs are set here, before UCM and the other helpers are created.
            initCoreLib();
            // The crash handler is installed only when CrashHandler's switch for this context is
            // on.
            if (CrashHandler.getCrashHanlderSwitch(BaseApplication.mContext)) {
                CrashHandler.getInstance().init(application);
            }
            ThemeUtil.init(BaseApplication.mContext, R.style.Evvenix_Theme_Light, R.style.Evvenix_Theme_Night);
            initUserInfoHelper(BaseApplication.mContext);
            initUcmConfig(BaseApplication.mContext);
            initTopicHelper();
            initGuessHelper();

            checkCacheDir();
            initNotifiDownloadHelper(BaseApplication.mApp);

            // Uses the library's default configuration built from the application; ImageLoader
            // needs this init before it can display images.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mApplication));

            copyAssertLua(BaseApplication.mContext);
            Pay.init(BaseApplication.mContext);
        } catch (Exception ex) {
            Log.e("ApplicationInitHelper", "init failed", ex);
        }
    }

    /**
     * 初始化UCM配置
     *
     * @param context 上下文
     */
    private void initUcmConfig(Context context) {
        // The listener is added before UcmManager.init so it is in place whenever loading
        // finishes; on completion the service domain is switched first, and only then does
        // initJsFile read its flag from the loaded config.
        UcmManager.getInstance().addLoadUcmFinishListener(new UcmManager.LoadUcmFinishListener() {
            @Override
            public void loadFinish() {
                UcmManager.getInstance().changeServiceDomain();

                ApplicationInitHelper.this.initJsFile(BaseApplication.mContext);
            }
        });
        UcmManager.getInstance().init(context);
        UcmManager.getInstance().addDefaultMap("g_ad_game_switch", "0");
    }

    /**
     * 增加生命周期回掉
     *
     * @param application
     */
    public void registerCallacks(Application application) {
        // appCount goes up on each start and down on each stop, so it counts activities started
        // and not yet stopped; for example, start A gives 1, start B gives 2, stop A gives 1, and
        // 0 means none is started.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.i("philerTest", activity.getClass().getPackage().getName() + "." + activity.getClass().getName() + " created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                BaseApplication.appCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                BaseApplication.appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    /**
     * 获取版本信息
     */
    private void initAppInfo() {
        // If the lookup throws NameNotFoundException, the trace is printed and
        // GlobalDefine.APP_VERSION_CODE is left untouched.
        PackageManager packageManager = mApplication.getPackageManager();
        PackageInfo packageInfo = null;
        String packageName = mApplication.getPackageName();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            GlobalDefine.APP_VERSION_CODE = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads thirteen URLs from the config under the given keys and hands each to its InitHelper
     * setter. optString yields an empty string for a missing key, and that empty string is still
     * passed to the setter.
     */
    private void initPublish(JSONObject appConfigJson, String serverNameKey, String ucmPpKey, String betPpKey, String userPpKey, String raidPpKey, String uploadPpKey, String luaVideoPpKey, String videoWorkerPpKey, String feedbackPpKey, String advertPpKey, String barragePpKey, String gameCenterPpKey, String openSDKUrlKey) {
        String serverUrl = appConfigJson.optString(serverNameKey);
        String ucmUrl = appConfigJson.optString(ucmPpKey);
        String betUrl = appConfigJson.optString(betPpKey);
        String userUrl = appConfigJson.optString(userPpKey);
        String raidUrl = appConfigJson.optString(raidPpKey);
        String uploadUrl = appConfigJson.optString(uploadPpKey);
        String luaVideoUrl = appConfigJson.optString(luaVideoPpKey);
        String videoWorkerUrl = appConfigJson.optString(videoWorkerPpKey);
        String feedbackUrl = appConfigJson.optString(feedbackPpKey);
        String advertPpUrl = appConfigJson.optString(advertPpKey);
        String barragePpUrl = appConfigJson.optString(barragePpKey);
        String gameCenterPpUrl = appConfigJson.optString(gameCenterPpKey);
        String openSDKUrl = appConfigJson.optString(openSDKUrlKey);
        InitHelper.initServerUrl(serverUrl);
        InitHelper.initUcmUrl(ucmUrl);
        InitHelper.initUserUrl(userUrl);
        InitHelper.initBetUrl(betUrl);
        InitHelper.initRaidUrl(raidUrl);
        InitHelper.initOpenSdkURL(openSDKUrl);
        InitHelper.initUpLoadUrl(uploadUrl);
        InitHelper.initLuaVideoUrl(luaVideoUrl);
        InitHelper.initVideoWorkerUrl(videoWorkerUrl);
        InitHelper.initFeedBackUrl(feedbackUrl);
        InitHelper.initAdvertURL(advertPpUrl);
        InitHelper.initBarrageUrl(barragePpUrl);
        InitHelper.initGameCenterUrl(gameCenterPpUrl);
    }

    /**
     * 读取配置文件
     */
    public void initCoreLib() {
        try {
            // A malformed file throws JSONException, which is printed at the end of this method,
            // so none of the settings below are applied while init still goes on with its next
            // steps.
            String appConfig = MockUtil.readConfig(mApplication, "appConfig.json");
            JSONObject appConfigJson = new JSONObject(appConfig);
            String reportUrl = appConfigJson.optString("report_url");
            String mockMode = appConfigJson.optString("mock_mode");
            String mockProjectId = appConfigJson.optString("mock_project_id");
            String appPathName = appConfigJson.optString("app_path_name");
            String appName = appConfigJson.optString("app_name");
            String mergeGameAlias = appConfigJson.optString("merge_game_alias");
            // data_update defaults to "0"; only the exact string "1" turns data update mode on, so
            // "true" or "01" leave it off.
            String dataUpdate = appConfigJson.optString("data_update", "0");
            String serverApiType = appConfigJson.optString("server_api_type");
            String fontGradient = appConfigJson.optString("font_gradient");
            String luaApi = appConfigJson.optString("lua_api");
            // An empty server_api_type leaves ConfigDefine's current API type unchanged.
            if (!TextUtils.isEmpty(serverApiType)) {
                ConfigDefine.setAPI_TYPE(serverApiType);
            }

            if (dataUpdate.equals("1")) {
                ConfigDefine.setDataUpdateMode(true);
            } else {
                ConfigDefine.setDataUpdateMode(false);
            }

            // 本地保存的环境类型优先于配置文件
            SharedPreferences sp = mApplication.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE);
            // "haveNoType" marks that nothing is saved. Example: the config gives "2" and the
            // saved value is "0", so the test key set is used below.
            String api_type = sp.getString("api_type", "haveNoType");
            if (!("haveNoType".equals(api_type))) {
                ConfigDefine.setAPI_TYPE(api_type);
            }

            // Only "0", "1" and "2" select a key set; any other API type skips initPublish
            // entirely, so this method sets no server URLs.
            if ("0".equals(ConfigDefine.getAPI_TYPE())) {
                // 测试环境
                initPublish(appConfigJson, "server_name_test", "ucm_test", "bet_test", "user_test", "raid_test", "upload_test", "lua_video_test", "videowoker_test", "feedback_test", "advert_test", "barrage_tester", "game_center_test", "open_sdk_test");
            } else if ("1".equals(ConfigDefine.getAPI_TYPE())) {
                // pp 环境
                initPublish(appConfigJson, "server_name", "ucm_pp", "bet_pp", "user_pp", "raid_pp", "upload_pp", "lua_video_pp", "videowoker_pp", "feedback_pp", "advert_pp", "barrage_pp", "game_center_pp", "open_sdk_pp");
            } else if ("2".equals(ConfigDefine.getAPI_TYPE())) {
                // publish 环境
                initPublish(appConfigJson, "server_name_publish", "ucm_publish", "bet_publish", "user_publish", "raid_publish", "upload_publish", "lua_video_publish", "videowoker_publish", "feedback_publish", "advert_publish", "barrage_publish", "game_center_publish", "open_sdk_publish");
            }
            // lua_api and report_url are applied only when non-empty, whereas the mock, path,
            // name, alias, gradient and mode values below are passed even when empty.
            if (!TextUtils.isEmpty(luaApi)) {
                InitHelper.initLuaUrl(luaApi);
            }
            if (!TextUtils.isEmpty(reportUrl)) {
                InitHelper.initReportUrl(reportUrl);
            }
            InitHelper.initMockUrl(mockProjectId);
            InitHelper.initAppPathName(appPathName);
            InitHelper.initAppName(appName);
            InitHelper.initMergeGameAlias(mergeGameAlias);
            InitHelper.initFontGradient(fontGradient);
            InitHelper.initMockMode(mockMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化评论库
     */
    private void initTopicHelper() {
        // The keys are ids that TopicHelper maps to classes. HashMap.get returns null for an id
        // with no class, and a repeated key would replace the earlier class.
        HashMap<Integer, Class> topicClassMap = new HashMap<>();
        HashMap<Integer, Class> topicActivities = new HashMap<>();
        topicClassMap.put(9, MainActivity.class);
        topicActivities.put(3, GameBindActivity.class);
        topicActivities.put(2, WebViewActivity.class);
        topicActivities.put(7, ImagePagerActivity.class);//查看大图
        topicActivities.put(14, FeedBackActivity.class);

        TopicHelper helper = new TopicHelper();
        AppEngine.getInstance().setTopicHelper(helper);
        // The helper is stored on AppEngine first and then fetched back from it to be initialised
        // with the two maps.
        AppEngine.getInstance().getTopicHelper().init(topicClassMap, topicActivities);
    }

    private void initUserInfoHelper(Context context) {

        HashMap<Integer, Class> userClassMap = new HashMap<>();
        userClassMap.put(5, PhotoChooseActivity.class);//图片选择器
        userClassMap.put(7, FeedBackContentActivity.class);

        // The manager is initialised with its id-to-class map before it is stored on AppEngine, so
        // the stored instance is already set up.
        UserManager userHelper = new UserManager(context);
        userHelper.init(userClassMap);

        AppEngine.getInstance().setUserHelper(userHelper);
    }

    private void initGuessHelper() {
        HashMap<Integer, Class> guessClassMap = new HashMap<>();
        HashMap<Integer, Class> guessActivityMap = new HashMap<>();

        // Both maps are empty, so the guess helper gets no entries. The helper is fetched from
        // AppEngine rather than created here; if it is null, the NullPointerException reaches
        // init's catch and every step after initGuessHelper is skipped.
        AppEngine.getInstance().getGuessHelper().init(guessClassMap, guessActivityMap);
    }

    /**
     * Public because GameApplication also calls it on its own in the :filedownloader process,
     * where the rest of init does not run.
     */
    public void initNotifiDownloadHelper(Context context) {
        AdvertDownLoadManager advertDownLoadManager = new AdvertDownLoadManager();
        advertDownLoadManager.init(context);
        AppEngine.getInstance().setNotificationDownloadHelper(advertDownLoadManager);
    }

    private void copyAssertLua(final Context context) {
        // The Lua script copy and the parser copy are checked separately, and each runs on its own
        // thread only when its target file is missing, so an existing file is not overwritten here
        // and init does not wait for either copy.
        File file = new File(LuaDao.getLuaPath(context));
        if (!file.exists()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Any failure is swallowed; if the target file was not created, the next
                        // start tries the copy again.
                        LuaFileUtils.coppyAssert(context, "luaupdate", LuaDao.getLuaFileName());
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
        // The parser archive goes into the app's files directory, as filesDir followed by "/" and
        // DEFAULT_LUA_PARSER.
        final String luaParserDataDir = context.getFilesDir().getAbsolutePath() + "/";
        LuaParserManage.getInstance();
        final String fileName = LuaParserManage.DEFAULT_LUA_PARSER;
        File lua = new File(luaParserDataDir + fileName);
        if (lua != null && !lua.exists()) {
            new Thread(new Runnable() {
                public void run() {
                    // The archive is copied and then unzipped into the same directory on the same
                    // thread, so extraction runs only after the copy call returns; the boolean
                    // from extractDataFile is ignored.
                    FileUtils.copyAssets(context, fileName, luaParserDataDir + fileName);
                    extractDataFile(luaParserDataDir);
                }
            }).start();
        }
    }

    /**
     * Unzips the parser archive found in path into path itself. result moves from -1 to 0 only
     * when XZip.unZip returns without throwing, so the method returns true on success and false
     * after a printed exception.
     */
    private boolean extractDataFile(String path) {
        boolean status = false;
        int result = -1;
        LuaParserManage.getInstance();
        String fileName = path + LuaParserManage.DEFAULT_LUA_PARSER;
        try {
            XZip.unZip(fileName, path);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 0)
            status = true;
        return status;
    }

    protected void checkCacheDir() {
        // Runs on a background thread, so init goes on at once and later steps cannot rely on
        // these directories existing yet.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // One try covers all directories: the first exception stops the rest and is
                // swallowed silently.
                try {
                    // mkdirs also creates missing parents, and each directory is created only when
                    // absent, so later starts do nothing once all exist.
                    File appPath = new File(GlobalDefine.APP_PATH);
                    if (appPath != null && !appPath.exists()) {
                        appPath.mkdirs();
                    }
                    File cacheDir = new File(GlobalDefine.CACHE_DIR);
                    if (cacheDir != null && !cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    File imageDir = new File(GlobalDefine.IMAGE_DIR);
                    if (imageDir != null && !imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    File versionImageDir = new File(GlobalDefine.VERSION_IMAGE_DIR);
                    if (versionImageDir != null && !versionImageDir.exists()) {
                        versionImageDir.mkdirs();
                    }
                    File patchDir = new File(GlobalDefine.PATCH_DIR);
                    if (patchDir != null && !patchDir.exists()) {
                        patchDir.mkdirs();
                    }
                    File talentImageDir = new File(GlobalDefine.TALENT_DIR);
                    if (talentImageDir != null && !talentImageDir.exists()) {
                        talentImageDir.mkdirs();
                    }
                    File audioDir = new File(GlobalDefine.AUDIO_DIR);
                    if (audioDir != null && !audioDir.exists()) {
                        audioDir.mkdirs();
                    }
                    File downloadDir = new File(GlobalDefine.DOWNLOAD_DIR);
                    if (downloadDir != null && !downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    File dataDirRom = new File(GlobalDefine.DATA_DIR_ROM);
                    if (dataDirRom != null && !dataDirRom.exists()) {
                        dataDirRom.mkdirs();
                    }
                    File plugIndexDir = new File(GlobalDefine.PLUG_INDEX_DIR);
                    if (plugIndexDir != null && !plugIndexDir.exists()) {
                        plugIndexDir.mkdirs();
                    }
                    File plugBakIndexDir = new File(GlobalDefine.PLUG_BAK_INDEX_DIR);
                    if (plugBakIndexDir != null && !plugBakIndexDir.exists()) {
                        plugBakIndexDir.mkdirs();
                    }
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    private void initJsFile(final Context mContext) {
        // Called from the UCM load listener, so the flag comes from the loaded config; when it is
        // false nothing happens.
        boolean switchValue = UcmManager.getInstance().getBoolConfig("f_switch_local_js");
        if (switchValue) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The JS maps are built before the version check, both on one background
                    // thread.
                    JsFileConstant.initJsMaps(mContext);
                    JsFileConstant.checkJsVersion(mContext);
                }
            }).start();
        }
    }

}
