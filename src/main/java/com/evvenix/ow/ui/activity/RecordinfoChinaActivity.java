/*
 * Shows a player's match record by asking the server for a query strategy, loading that strategy's
 * entry page in a WebView, and, once a finished page's URL matches the entry pattern, injecting
 * jQuery and a decrypted script. The script hands the scraped JSON back through the "android"
 * bridge. Depending on its showNative flag, the result is either parsed and shown natively in a
 * three-page ViewPager with quick-play and competitive toggles, or the WebView is left on screen.
 * Results that differ from the cached one are uploaded. The last good result is kept in
 * NetCacheDBTask under CACHE_KEY, so a start with a cache shows it at once while the web query
 * runs again. Work from the bridge and download threads reaches the UI through mhandler messages
 * or runOnUiThread, and fields such as response, cacheResult and mJsContent carry state between
 * them.
 */
package com.evvenix.ow.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.component.utils.HttpUtil;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.model.ShareContentModel;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.FontUitl;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.ow.bean.MatchStrategyBean;
import com.evvenix.ow.ui.dao.RecordDao;
import com.evvenix.ow.ui.fragment.AlldataChinaFragment;
import com.evvenix.ow.ui.fragment.LifeDataChinaFragment;
import com.evvenix.ow.ui.fragment.MyAchievementChinaFragment;
import com.evvenix.ow.ui.view.RoundProgressBar;
import com.evvenix.ow.utils.AesUtils;
import com.evvenix.ow.utils.MatchQueryUtils;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordinfoChinaActivity extends BaseActivity implements View.OnClickListener, PlatformCallBack, ShareContentListener, IRequestStatusListener, ISimpleDialogListener {

    /**
     * Message codes handled by mhandler; background threads and the JavaScript bridge post these
     * so that view changes run on the main thread.
     */
    private final int MSG_JS_DOWNLOAD = 100;
    private final int MSG_HAND_DETAIL_RESULT = 101;
    private final int MSG_PARSER_JS_DOWNLOAD = 102;
    private final int MSG_SHOW_WEBVIEW = 103;
    private final int MSG_SHOW_WEBVIEW_AND_LOAD = 104;
    private final int MSG_SHOW_NATIVE_VIEW = 105;
    private final int MSG_RESET_TOP_VIEW_STAUTS = 106;
    private final int MSG_UPLOAD_DATA = 107;
    private TextView all_data, life_data, my_success;
    private View all_data_line, life_data_line, my_success_line;
    private ViewPager pager;
    private GetRankChinaBeanlist getRankBeanlist;
    private GetRankChinaBeanlist.GetRankbean data;
    private GetRankChinaBeanlist.Career allcareer;
    private ArrayList<GetRankChinaBeanlist.shuxing> shuxinglist;
    private ArrayList<GetRankChinaBeanlist.Herodata> herodatas = new ArrayList<GetRankChinaBeanlist.Herodata>();
    private final String CODE_SUCCESS = "200";
    private AlldataChinaFragment alldataFragment;
    private LifeDataChinaFragment lifeDataFragment;
    private MyAchievementChinaFragment myAchievementFragment;
    private GameFragmentPagerAdapter mGameFragmentPagerAdapter;
    private ArrayList<Fragment> mFragments;
    private LinearLayout back;
    private TextView search_name, player_name;
    private GetRankChinaBeanlist.Medal medal;
    private GetRankChinaBeanlist.AchievementBean achievementBean;
    private ImageView player_imag;
    private String playericon_url;
    private String playerlevel;
    private String playername;
    private String servertype;
    private TextView playerleveltv;
    protected ShareManager shareManager;
    private ImageView share_web;
    private boolean isok;
    private TextView emptytv;
    private RelativeLayout emptyview;
    /**
     * True while the quick-play record is shown, false while the competitive one is; the two mode
     * listeners only act when a click would change this flag.
     */
    private boolean mIsQuickMatchmodel = true;
    private TextView mModelOne, mModelTwo;
    private RelativeLayout Loading_view;
    private RoundProgressBar roundProgressBar;
    //新分享json
    private GetRankChinaBeanlist.NewSharemodel sharemodel;
    private RecordDao recordDao;
    private RelativeLayout all_datalayout;
    private RelativeLayout life_datalayout;
    private RelativeLayout my_successlayout;
    private GetRankChinaBeanlist mRankChinaBean;
    /**
     * Request codes passed to RecordDao, which come back as requestType in onSuccess, onStart and
     * onError.
     */
    private static final int RECORD_CODE = 1000;
    private static final int UPLOAD_CODE = 1001;

    /**
     * 请求比赛策略
     **/
    MatchStrategyBean mMatchStrategyBean;
    private WebView mWebView;
    private RelativeLayout mRelativeContainer;
    private FrameLayout mLoadingWebviewContainer;
    private RelativeLayout mLoadingLayout;
    /**
     * Decrypted query script, filled either by the download thread or from local storage in
     * handMatchStrategy, and appended to the platform variable when MSG_JS_DOWNLOAD injects it.
     */
    private String mJsContent;
    /**
     * Key under which the last parsed result's raw JSON is stored; it is deleted whenever the
     * activity falls back to the web page.
     */
    private final String CACHE_KEY = "EVVENIX_CACHE_KEY";
    /**
     * Only set to false in this class; while false, onPageFinished is allowed to inject scripts
     * into matching pages.
     */
    private boolean isInterceptLoad = false;
    private ImageView btn_refresh;
    private ProgressBar refresh_p;
    /**
     * Raw JSON last received from the bridge, or the cache on a cached start; onPageFinished only
     * brings the WebView forward while this is empty.
     */
    private String response = "";
    /**
     * jQuery text fetched once per activity and reused for every later injection.
     */
    private String mJquerySource;
    private ImageView mUnbundBtn;
    private ImageView btn_refresh_r;
    private ProgressBar refresh_p_r;
    private LoadingProgressUtil mLoadingDialog;
    /**
     * JSON read from the cache in initdata or saved by saveResponeToCache; a non-empty value
     * suppresses the loading dialog and marks a refresh as having older data to fall back on.
     */
    private String cacheResult;
    /**
     * Key passed to AesUtils.decrypt for the downloaded query script.
     */
    private final String AEC_SECURECT = "YOUR_AES_KEY";
    private int holdtime;
    private int progress = 0;
    private int num = 0;

    /**
     * Runs on the main thread, so every case may touch views; cases that read mMatchStrategyBean
     * assume handMatchStrategy has already stored it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_JS_DOWNLOAD:
                    // Builds a JavaScript statement that declares the strategy's platform-field
                    // name as the string "android", followed by the decrypted script; with no
                    // strategy the statement is empty.
                    String jquery = (mMatchStrategyBean != null ? "var " + mMatchStrategyBean.getData().getPlatform_field() + "=\"android\";" + mJsContent : "");
                    // jQuery (msg.obj) is injected first so that the query script, loaded next,
                    // can use it.
                    mWebView.loadUrl("javascript:" + msg.obj);
                    mWebView.loadUrl("javascript:" + jquery);
                    // The dialog only appears when no cached result is on screen, because cached
                    // data is already visible to the user.
                    if (mLoadingDialog != null && TextUtils.isEmpty(cacheResult)) {
                        mLoadingDialog.show();
                    }
                    break;
                case MSG_PARSER_JS_DOWNLOAD:
                    if (!TextUtils.isEmpty(mJsContent)) {
                        // Sent once the script is ready; the entry page is loaded with the
                        // strategy's headers, and its onPageFinished then triggers injection.
                        mWebView.loadUrl(mMatchStrategyBean.getData().getEnter_url(), mMatchStrategyBean.getData().getHeaders());
                    }
                    break;
                case MSG_HAND_DETAIL_RESULT:
                    handMatchResult(mRankChinaBean);
                    break;
                case MSG_SHOW_WEBVIEW:
                    // Cached data is dropped before the web page is shown so that a later start
                    // does not show a result the site no longer gives.
                    NetCacheDBTask.deleteCache(CACHE_KEY, getApplicationContext());
                    showWebView(false);
                    break;
                case MSG_SHOW_WEBVIEW_AND_LOAD:
                    // Clearing response lets onPageFinished bring the WebView forward again, and
                    // clearing cacheResult makes the next injection show the loading dialog; both
                    // are needed for a fresh web query after unbinding or after choosing to view
                    // the site.
                    response = "";
                    cacheResult = "";
                    NetCacheDBTask.deleteCache(CACHE_KEY, getApplicationContext());
                    btn_refresh.setVisibility(View.GONE);
                    btn_refresh_r.setVisibility(View.GONE);
                    refresh_p.setVisibility(View.GONE);
                    refresh_p_r.setVisibility(View.GONE);
                    share_web.setVisibility(View.GONE);
                    try {
                        mLoadingWebviewContainer.setVisibility(View.VISIBLE);
                        mLoadingLayout.setVisibility(View.VISIBLE);
                        mRelativeContainer.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        if (mMatchStrategyBean != null && mWebView != null) {
                            // Unlike the first load, this reload sends no extra headers.
                            mWebView.loadUrl(mMatchStrategyBean.getData().getEnter_url());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SHOW_NATIVE_VIEW:
                    showMatchDetail();
                    break;
                case MSG_RESET_TOP_VIEW_STAUTS:
                    restTopBtnsStatus();
                    break;
                // Uploads the current response field on the main thread; uploadMatchDetailInfo
                // skips it if it equals the cache.
                case MSG_UPLOAD_DATA:
                    uploadMatchDetailInfo(response);
                    break;
            }
        }
    };


    /**
     * Views are bound before initdata runs, because a cached start calls handMatchResult, which
     * writes to them at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_info_china_layout);
        initview();
        initdata(true);
    }

    /**
     * Binds the header, tabs, web containers and refresh controls. The remote config
     * "g_record_share" chooses which of two refresh buttons is wired: "1" keeps the refresh layout
     * with the share button, anything else hides it and wires the alternate refresh button. Tabs
     * stay unclickable until a result is shown.
     */
    private void initview() {
        setActionBar();
        getSupportActionBar().setTitle("战绩查询");
        isInterceptLoad = false;
        all_datalayout = (RelativeLayout) findViewById(R.id.alldata_layout);
        all_datalayout.setOnClickListener(this);
        life_datalayout = (RelativeLayout) findViewById(R.id.lifedata_layout);
        life_datalayout.setOnClickListener(this);
        my_successlayout = (RelativeLayout) findViewById(R.id.mysuccess_layout);
        my_successlayout.setOnClickListener(this);
        mLoadingWebviewContainer = (FrameLayout) findViewById(R.id.loading_webview_container);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.global_loading);
        mWebView = (WebView) findViewById(R.id.webview_container);
        mRelativeContainer = (RelativeLayout) findViewById(R.id.match_content_container);
        btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
        btn_refresh_r = (ImageView) findViewById(R.id.btn_refresh_r);
        refresh_p = (ProgressBar) findViewById(R.id.btn_refresh_p);
        refresh_p_r = (ProgressBar) findViewById(R.id.btn_refresh_p_r);
        mUnbundBtn = (ImageView) findViewById(R.id.btn_unbund);
        // Opens a confirm dialog with request code 1002; a positive click clears cookies and
        // reloads the entry page in onPositiveButtonClicked.
        mUnbundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDialogFragment.createBuilder(getApplicationContext(), getSupportFragmentManager())
                        .setTitle("你确定要解除绑定的战网帐号吗")
                        .setPositiveButtonText("确定")
                        .setNegativeButtonText(R.string.cancel)
                        .setRequestCode(1002)
                        .setNeutralButtonText("").show();
            }
        });


        share_web = (ImageView) findViewById(R.id.share_btn);
        share_web.setVisibility(View.GONE);
        if (UcmManager.getInstance().getConfig("g_record_share").equals("1")) {
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A refresh without a network only shows a toast. Otherwise it swaps the
                    // button for a spinner and reruns initdata without the cache, so the query
                    // goes through the web page again.
                    if (!NetworkUtils.isConnect(getApplicationContext())) {
                        ToastUtil.showToast(getApplicationContext(), (String) getText(R.string.network_error_tip));
                    } else {
                        refresh_p.setVisibility(View.VISIBLE);
                        btn_refresh.setVisibility(View.GONE);
                        initdata(false);
                    }
                }
            });
        } else {
            findViewById(R.id.btn_refresh_layout).setVisibility(View.GONE);
            share_web.setVisibility(View.GONE);
            btn_refresh_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isConnect(getApplicationContext())) {
                        ToastUtil.showToast(getApplicationContext(), (String) getText(R.string.network_error_tip));
                    } else {
                        refresh_p_r.setVisibility(View.VISIBLE);
                        btn_refresh_r.setVisibility(View.GONE);
                        initdata(false);
                    }
                }
            });
        }

        mModelOne = (TextView) findViewById(R.id.model_1);
        mModelTwo = (TextView) findViewById(R.id.model_2);
        mModelOne.setTextColor(Color.parseColor("#ffffff"));
        back = (LinearLayout) findViewById(R.id.record_back);
        share_web.setOnClickListener(this);
        back.setOnClickListener(this);
        search_name = (TextView) findViewById(R.id.search_name);
        emptytv = (TextView) findViewById(R.id.emptytv);
        try {
            // The passed name uses "-" where the display uses "#", so "name-1234" is shown as
            // "name#1234"; missing extras throw here and are ignored, leaving the prompt text
            // unset.
            String searchName = getIntent().getExtras().getString("playername").replace("-", "#");
            search_name.setText("正在查找“" + searchName + "”,请等候");
        } catch (Exception e) {
        }
        player_name = (TextView) findViewById(R.id.player_name);
        Loading_view = (RelativeLayout) findViewById(R.id.Loading_view);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundprogress);
        // Tabs become clickable only after initPager succeeds in handMatchResult, so a tap cannot
        // reach a pager that does not exist yet.
        all_datalayout.setClickable(false);
        life_datalayout.setClickable(false);
        my_successlayout.setClickable(false);
        initThisActivityView();
        mLoadingDialog = new LoadingProgressUtil(this);

    }

    /**
     * Called from handMatchStrategy once the strategy is known, so the user agent can be taken
     * from its headers before any page loads.
     */
    private void setWebViewSetting() {
        final WebSettings settings = mWebView.getSettings();
        // The injected script calls android.setMatchData(json) through this object to hand its
        // result back.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        mWebView.setWebViewClient(client);
        // Images stay blocked until a page finishes without error, which speeds up the first load
        // of the entry page.
        mWebView.getSettings().setBlockNetworkImage(true);

        mWebView.requestFocus();
        settings.setBuiltInZoomControls(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        if (mMatchStrategyBean != null) {
            mWebView.getSettings().setUserAgentString(mMatchStrategyBean.getData().getHeaders().get("User-Agent"));
        }
        // JavaScript must be on for both the site and the injected jQuery and query script.
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Remembers whether the last initdata call was allowed to show the cache; setMatchData uses it
     * to tell a manual refresh from a start.
     */
    private boolean mIsUseCache;

    /**
     * With useCache true and a cached result, the result is shown at once and the web query still
     * runs to refresh it. With no cache and no network, it shows the retry view and stops. In
     * every other case it requests the query strategy. Each call also creates a new RecordDao,
     * ShareManager and fragment list.
     */
    private void initdata(boolean useCache) {
        mIsUseCache = useCache;
        MatchQueryUtils.init(getApplicationContext());
        recordDao = new RecordDao();
        recordDao.setListener(this);
        mFragments = new ArrayList<Fragment>();
        shareManager = new ShareManager(this);

        Bundle bundle = this.getIntent().getExtras();
        playername = bundle.getString("playername");
        servertype = bundle.getString("servertype");
        cacheResult = getCache(CACHE_KEY);
        if (!TextUtils.isEmpty(cacheResult)) {
            if (useCache) {
                response = cacheResult;
                mRankChinaBean = (GetRankChinaBeanlist) parseJsonObject(cacheResult, GetRankChinaBeanlist.class);
                handMatchResult(mRankChinaBean);
            }
        } else {
            // A cache that exists but is not used (a refresh) skips this offline check, so the
            // strategy request is made even without a network and fails through onError.
            if (!NetworkUtils.isConnect(getApplicationContext())) {
                ToastUtil.showToast(getApplicationContext(),
                        (String) this.getText(R.string.network_error_tip));
                findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
                findViewById(R.id.global_loading).setVisibility(View.GONE);
                findViewById(R.id.global_retry_loading).setOnClickListener(this);
                return;
            }

        }
        initMatchStrategy(servertype, playername);
    }

    /**
     * Marks quick play as the current mode and swaps the two mode buttons' backgrounds; the text
     * colours are set separately by the callers.
     */
    private void resetQuickStauts() {
        mIsQuickMatchmodel = true;
        mModelTwo.setBackgroundResource(R.drawable.model_select_p);
        mModelOne.setBackgroundResource(R.drawable.model_select_d);
    }

    /**
     * Only the server area goes into the request; playerName is not used. The reply arrives in
     * onSuccess or onError with RECORD_CODE.
     */
    private void initMatchStrategy(String serverType, String playerName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("params[area_id]", serverType);
        recordDao.getMatchStrategy(RECORD_CODE, "", map, false);
    }

    /**
     * Uploads raw result JSON unless it equals the stored cache. In the showNative "1" path this
     * runs before the cache is saved, so a result is compared against the previous one and an
     * unchanged result is not sent again.
     */
    private void uploadMatchDetailInfo(String detailInfo) {
        if (!detailInfo.equals(getCache(CACHE_KEY))) {
            Map<String, String> map = new HashMap<>();
            map.put("params[data]", detailInfo);
            recordDao.uploadMatchDetailInfo(UPLOAD_CODE, "", map);
        }
    }

    /**
     * Only the strategy reply is handled; replies to the upload request are ignored.
     */
    @Override
    public void onSuccess(int requestType, BaseBean result) {
        switch (requestType) {
            case RECORD_CODE:
                handMatchStrategy(result);
                break;
            default:
        }
    }

    /**
     * Stores the strategy and configures the WebView. The script is fetched and decrypted only
     * when both the stored and the server versions are non-empty. If they differ, a new copy is
     * obtained on a background thread. If they match, the stored copy is decrypted on this thread
     * and the entry page loads at once. If either version is empty, neither branch runs and no
     * page is loaded.
     */
    private void handMatchStrategy(BaseBean result) {
        mMatchStrategyBean = (MatchStrategyBean) result;
        if (mMatchStrategyBean != null) {
            String ver = MatchQueryUtils.getJsVer();
            final String version = mMatchStrategyBean.getData().getJs_version();
            setWebViewSetting();
            if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(version)) {
                if (!ver.equals(version)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A successful download saves the new version and reads the file
                                // back. A failed one fetches the script text directly over HTTP
                                // without saving the version, so the next start sees the mismatch
                                // and tries to download again.
                                boolean isDown = MatchQueryUtils.doDownloadFile(mMatchStrategyBean.getData().getJs_url());
                                if (isDown) {
                                    MatchQueryUtils.saveJsVer(mMatchStrategyBean.getData().getJs_version());
                                    mJsContent = FileUtils.getStringFromSd(MatchQueryUtils.getJsPath(MatchQueryUtils.MATCH_JS_NAME));
                                } else {
                                    mJsContent = HttpUtil.getResponseFormGet(mMatchStrategyBean.getData().getJs_url());
                                }
                                // Both sources hold encrypted text; a decryption or download
                                // exception goes to the catch, which shows the retry view from the
                                // main thread.
                                mJsContent = AesUtils.decrypt(mJsContent, AEC_SECURECT);
                                // The entry page is loaded through the handler because WebView
                                // calls must run on the main thread.
                                mhandler.sendMessage(mhandler.obtainMessage(MSG_PARSER_JS_DOWNLOAD));
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
                                        findViewById(R.id.global_loading).setVisibility(View.GONE);
                                        findViewById(R.id.global_retry_loading).setOnClickListener(RecordinfoChinaActivity.this);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    try {
                        mJsContent = AesUtils.decrypt(MatchQueryUtils.getJsFormSd(), AEC_SECURECT);
                        mWebView.loadUrl(mMatchStrategyBean.getData().getEnter_url(), mMatchStrategyBean.getData().getHeaders());
                    } catch (Exception e) {
                        e.printStackTrace();
                        findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.global_loading).setVisibility(View.GONE);
                        findViewById(R.id.global_retry_loading).setOnClickListener(this);
                    }
                }
            }
        }
    }


    /**
     * Shows a parsed result natively. A null result (for example cache JSON that fastjson could
     * not parse) skips all of the data setup but still switches to the native container. A reply
     * without a quick-play summary shows the empty view instead. Otherwise the header, rank icon,
     * avatar and pager are filled from the quick-play record, and the two mode buttons get
     * listeners that rebuild the pages from the quick-play or competitive record.
     */
    private void handMatchResult(BaseBean result) {
        GetRankChinaBeanlist.GetRankbean reply = result == null ? null : ((GetRankChinaBeanlist) result).getData();
        if (result != null && (reply == null || reply.getQuick_play() == null || reply.getQuick_play().getSummary() == null)) {
            // A reply without the quick-play record (the bean's empty one has no summary) has no pages to show.
            Loading_view.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
            emptytv.setText("未查询到其他数据");
            // Nulling result skips the block below, so the native container shows only the empty
            // view.
            result = null;
        }
        if (result != null) {
            getRankBeanlist = (GetRankChinaBeanlist) result;
            mIsQuickMatchmodel = true;
            // Brings back the share and refresh buttons that a refresh had replaced with a
            // spinner.
            restTopBtnsStatus();
            mModelOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the data field, which is filled further down, when
                    // clicked rather than when set; it rebuilds the All Data and Life Data pages
                    // from the quick-play record.
                    if (!mIsQuickMatchmodel) {
                        emptyview.setVisibility(View.GONE);
                        Bundle b = new Bundle();
                        b.putSerializable("shuxinglist", data.getQuick_play().getSummary());
                        b.putSerializable("herosort", data.getQuick_play().getHero());
                        if (data != null && data.getPlayer() != null
                                && !TextUtils.isEmpty(data.getPlayer().getAvatar_url())) {
                            b.putString("imgurl", data.getPlayer().getAvatar_url());
                        }
                        b.putString("playername", playername);
                        b.putString("playerlevel", playerlevel);
                        b.putSerializable("medal", data.getQuick_play().getMedal());
                        b.putSerializable("achieve", data.getAchievement());
                        b.putSerializable("allcareer", data.getQuick_play().getCareer());
                        alldataFragment.initDataAndShow(b);
                        lifeDataFragment.initData(b);
                        alldataFragment.resetMoreImgStatus();
                        resetQuickStauts();
                        mModelOne.setTextColor(Color.parseColor("#ffffff"));
                        mModelTwo.setTextColor(Color.parseColor("#80cadbff"));
                    }
                }
            });
            mModelTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIsQuickMatchmodel) {
                        // With no competitive heroes, only the empty view is shown, but the mode
                        // still switches to competitive, so a later quick-play click will restore
                        // the pages.
                        if (data.getCompetitive_play() == null || data.getCompetitive_play().getHero() == null
                                || data.getCompetitive_play().getHero().size() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                            emptytv.setText("未查询到其他数据");
                        } else {
                            Bundle b = new Bundle();
                            b.putSerializable("shuxinglist", data.getCompetitive_play().getSummary());
                            b.putSerializable("herosort", data.getCompetitive_play().getHero());
                            if (data != null && data.getPlayer() != null
                                    && !TextUtils.isEmpty(data.getPlayer().getAvatar_url())) {
                                b.putString("imgurl", data.getPlayer().getAvatar_url());
                            }
                            b.putString("playername", playername);
                            b.putString("playerlevel", playerlevel);
                            b.putSerializable("medal", data.getCompetitive_play().getMedal());
                            b.putSerializable("achieve", data.getAchievement());
                            b.putSerializable("allcareer", data.getCompetitive_play().getCareer());
                            alldataFragment.initDataAndShow(b);
                            lifeDataFragment.initData(b);
                        }
                        alldataFragment.resetMoreImgStatus();
                        mIsQuickMatchmodel = false;
                        mModelOne.setBackgroundResource(R.drawable.model_select_p);
                        mModelTwo.setBackgroundResource(R.drawable.model_select_d);
                        mModelTwo.setTextColor(Color.parseColor("#ffffff"));
                        mModelOne.setTextColor(Color.parseColor("#80cadbff"));
                    }

                }
            });
            resetQuickStauts();
            // The quick-play record is the default view, so its summary, medals, heroes and career
            // feed initPager.
            data = getRankBeanlist.getData();
            shuxinglist = new ArrayList<GetRankChinaBeanlist.shuxing>();
            shuxinglist = data.getQuick_play().getSummary();
            sharemodel = data.getShare();
            isok = true;
            medal = data.getQuick_play().getMedal();
            achievementBean = data.getAchievement();
            try {
                if (TextUtils.isEmpty(playername)) {
                    playername = data.getPlayer().getIdentity();
                }
                // Names from the intent or from the player identity use "-" in place of "#", as in
                // the search prompt.
                playername = playername.replace("-", "#");
                player_name.setText(playername);
                TextView mdate = (TextView) findViewById(R.id.update_time);
                mdate.setText("更新时间: " + translateDate());
                TextView mlevel = (TextView) findViewById(R.id.score);
                mlevel.setText(data.getPlayer().getCompetitive_rank());
                // The rank text is parsed as an int and mapped to seven icon bands of 500, with
                // the last covering 4000 to 5000. For example, "2750" is above 2499 and at most
                // 2999, so it gets ic_level_4. Values of 0 or below, or above 5000, hide the icon
                // and replace the text. A non-numeric rank throws here, and the catch leaves the
                // raw text shown with the icon unchanged.
                int lev = Integer.parseInt(data.getPlayer().getCompetitive_rank());
                if (lev >= 1 && lev <= 1499) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_1);
                } else if (lev > 1499 && lev <= 1999) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_2);
                } else if (lev > 1999 && lev <= 2499) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_3);
                } else if (lev > 2499 && lev <= 2999) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_4);
                } else if (lev > 2999 && lev <= 3499) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_5);
                } else if (lev > 3499 && lev <= 3999) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_6);
                } else if (lev > 3999 && lev <= 5000) {
                    ((ImageView) findViewById(R.id.level)).setImageResource(R.drawable.ic_level_7);
                } else {
                    ((ImageView) findViewById(R.id.level)).setVisibility(View.GONE);
                    mlevel.setText("无段位");
                }

            } catch (Exception e) {

            }
            if (data != null && data.getPlayer() != null) {
                playericon_url = data.getPlayer().getAvatar_url();
                playerlevel = data.getPlayer().getLevel();
                allcareer = data.getQuick_play().getCareer();
                // 查询到头像

                ImageLoader.getInstance().displayImage(playericon_url, player_imag, ImageLoad.gameAvatarImageOption);
                playerleveltv.setText(playerlevel);
            }
            if (data.getQuick_play().getHero() != null) {
                herodatas = data.getQuick_play().getHero();
            }
            // Completes the round progress bar before the loading view is hidden.
            roundProgressBar.setProgress(100);
            Loading_view.setVisibility(View.GONE);
            try {
                // Tabs become clickable only if the pager was built without an exception.
                initPager();
                all_datalayout.setClickable(true);
                life_datalayout.setClickable(true);
                my_successlayout.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs for every outcome, including a null result, so the activity always leaves the web
        // view once this is called.
        showMatchDetail();
    }

    /**
     * Restores the top controls after loading: under config "1" it shows the share button and the
     * main refresh button, otherwise the alternate refresh layout; any spinner is hidden in both
     * cases.
     */
    private void restTopBtnsStatus() {
        if (UcmManager.getInstance().getConfig("g_record_share").equals("1")) {
            share_web.setClickable(true);
            share_web.setVisibility(View.VISIBLE);
            share_web.setOnClickListener(this);
            refresh_p.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh_layout).setVisibility(View.VISIBLE);
        } else {
            share_web.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh_layout_r).setVisibility(View.VISIBLE);
            refresh_p_r.setVisibility(View.GONE);
            btn_refresh_r.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the current time as month-day hour:minute for the "updated" label; it returns an
     * empty string if formatting throws.
     */
    public static String translateDate() {

        String ts = "";
        try {
            long start = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            ts = sdf.format(new Date(start));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }


    /**
     * Binds the tab labels, underlines, level text, empty view and avatar. It is called both from
     * initview and from onStart each time a request starts, and the second call just looks up the
     * same views again.
     */
    private void initThisActivityView() {
        all_data = (TextView) findViewById(R.id.alldata_tv);
        life_data = (TextView) findViewById(R.id.life_datatv);
        my_success = (TextView) findViewById(R.id.my_successtv);
        all_data_line = findViewById(R.id.alldata_line);
        life_data_line = findViewById(R.id.lifedata_line);
        my_success_line = findViewById(R.id.mysuccess_line);
        playerleveltv = (TextView) findViewById(R.id.playerlevel);
        playerleveltv.setTypeface(FontUitl.getPFBFontTypeface(this));

        emptyview = (RelativeLayout) findViewById(R.id.record_empty_view);
        // Tapping the empty view requests the query strategy again, which covers the failure
        // message set in onError.
        emptyview.setOnClickListener(this);
        player_imag = (ImageView) findViewById(R.id.player_imag);
    }

    /**
     * Builds one argument bundle from the current quick-play fields. The three fragments and the
     * adapter are created only on the first call (when all three are null); later calls, such as
     * after a refresh, push the new bundle into the existing fragments instead.
     */
    private void initPager() {
        pager = (ViewPager) findViewById(R.id.recordViewpager);
        pager.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.GONE);
        Bundle b = new Bundle();
        b.putSerializable("shuxinglist", shuxinglist);
        b.putSerializable("herosort", herodatas);
        if (data != null && data.getPlayer() != null && !TextUtils.isEmpty(data.getPlayer().getAvatar_url())) {
            b.putString("imgurl", data.getPlayer().getAvatar_url());
        }
        b.putString("playername", playername);
        b.putString("playerlevel", playerlevel);
        b.putSerializable("medal", medal);
        b.putSerializable("achieve", achievementBean);
        b.putSerializable("allcareer", allcareer);
        if (alldataFragment == null && lifeDataFragment == null && myAchievementFragment == null) {
            alldataFragment = new AlldataChinaFragment();
            lifeDataFragment = new LifeDataChinaFragment();
            myAchievementFragment = new MyAchievementChinaFragment();
            alldataFragment.setArguments(b);
            lifeDataFragment.setArguments(b);
            myAchievementFragment.setArguments(b);
            mFragments.add(alldataFragment);
            mFragments.add(lifeDataFragment);
            mFragments.add(myAchievementFragment);
            mGameFragmentPagerAdapter = new GameFragmentPagerAdapter(
                    getSupportFragmentManager(), mFragments);
            pager.setAdapter(mGameFragmentPagerAdapter);
            // Keeps all three pages alive so that switching tabs does not rebuild them.
            pager.setOffscreenPageLimit(3);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Tab highlighting follows the scroll position: 0 is All Data, 1 is Life Data,
                    // and any other position is the achievements page.
                    if (position == 0) {
                        select(all_data_line, all_data);
                    } else if (position == 1) {
                        select(life_data_line, life_data);
                    } else {
                        select(my_success_line, my_success);
                    }

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            alldataFragment.initDataAndShow(b);
            lifeDataFragment.initData(b);
            myAchievementFragment.initData(b);
        }
    }

    /**
     * Called by RecordDao when a request begins.
     */
    @Override
    public void onStart(int requestType) {
        initThisActivityView();
    }

    /**
     * Only a failed strategy request is handled: it disables the tabs and share button and shows
     * the empty view with a retry message, which can be tapped to request the strategy again.
     */
    @Override
    public void onError(VolleyError error, int requestType) {
        switch (requestType) {
            case RECORD_CODE:
                all_datalayout.setClickable(false);
                life_datalayout.setClickable(false);
                my_successlayout.setClickable(false);
                share_web.setClickable(false);
                emptytv.setText("连接暴雪爸爸失败\n请点击页面进行尝试");
                Loading_view.setVisibility(View.GONE);
                emptyview.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets all three tabs to 14dip in the no_select colour with hidden underlines, then makes
     * the chosen label 16dip in colour t_4 and shows only the given underline.
     */
    private void select(View view, TextView v) {
        all_data.setTextColor(getResources().getColor(R.color.no_select));
        life_data.setTextColor(getResources().getColor(R.color.no_select));
        my_success.setTextColor(getResources().getColor(R.color.no_select));
        all_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        life_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        my_success.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        v.setTextColor(getResources().getColor(R.color.t_4));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        all_data_line.setVisibility(View.GONE);
        life_data_line.setVisibility(View.GONE);
        my_success_line.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_back:
                finish();
                break;
            case R.id.alldata_layout:
                pager.setCurrentItem(0);
                break;
            case R.id.lifedata_layout:
                pager.setCurrentItem(1);
                break;
            case R.id.mysuccess_layout:
                pager.setCurrentItem(2);
                break;
            case R.id.share_btn:
                // Sharing is only offered after a result has been shown, which is when isok is
                // set.
                if (isok) {
                    shareManager.show();
                }
                break;
            case R.id.record_empty_view:
                initMatchStrategy(servertype, playername);
                break;
            // Retry after a network or script failure reruns initdata without the cache.
            case R.id.global_retry_loading:
                v.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                initdata(false);
                break;
        }
    }

    //分享接口
    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Maps each share-action state from ShareManager to a toast; a completed share is passed
        // on to shareComplete.
        switch (actionType) {
            case START:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_start));
                break;
            case COMPLETE:
                shareComplete(platformType);
                break;
            case ERROR:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_error_no_wx_client));
                break;
        }
    }

    //分享完毕
    private void shareComplete(ShareEnum.PlatformType platformType) {
        // A completed share through MORE shows nothing, and COPY_LINK shows a copy message; every
        // other platform falls through to the success toast.
        switch (platformType) {
            case MORE:
                return;
            case COPY_LINK:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.copy_success));
                return;
        }
        ToastUtil.showToast(getApplicationContext(), getString(R.string.share_success));
    }

    //getshare接口
    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType type) {
        // Fills the share content from the share model of the last result. With no result, an
        // empty model is returned.
        ShareContentModel share = new ShareContentModel();
        if (sharemodel != null) {
            share.setTitle(sharemodel.getTitle());
            share.setText(sharemodel.getSummary());

            //修改share URL
            String originalUrl = sharemodel.getShare_url();
            String newShareUrl = "";
            String url = "";
            try {
                // Hashes everything after the last "username=" and rebuilds the URL with the MD5
                // in its place, so ".../p?username=abc" becomes ".../p?username=" plus the MD5 of
                // "abc". If the marker is missing, the second substring call throws and url stays
                // empty; the title URL below keeps the unhashed link.
                newShareUrl = originalUrl.substring(originalUrl.lastIndexOf("username=") + 9, originalUrl.length());
                url = originalUrl.substring(0, originalUrl.lastIndexOf("username=")) + "username=" + StringUtils.getMD5Str(newShareUrl);
            } catch (Exception e) {

            }

            share.setUrl(url);
            share.setImageUrl(sharemodel.getIcon_url());
            share.setTitleUrl(sharemodel.getShare_url());
            share.setSite(getResources().getString(R.string.about_share_site));
            share.setSiteUrl(getResources().getString(R.string.about_share_siteurl));
        }
        return share;
    }

    /**
     * 解除绑定相关
     **/
    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // Dialog codes: 1001 leaves the native page for the web view, 1003 closes the activity,
        // 1004 reloads the site after a failed refresh, and 1002 unbinds the account by clearing
        // cookies before reloading, so the entry page loads without the previous session's
        // cookies.
        switch (requestCode) {
            case 1001:
                exitMatchDetaiPage();
                break;
            case 1003:
                finish();
                break;
            case 1004:
                mhandler.sendEmptyMessage(MSG_SHOW_WEBVIEW_AND_LOAD);
                break;
            case 1002: // 解除绑定
                clearCookies(getApplicationContext());
                mhandler.sendEmptyMessage(MSG_SHOW_WEBVIEW_AND_LOAD);
                break;
        }

    }

    /**
     * Shows the WebView instead of native data; the handler also deletes the cached result.
     */
    private void exitMatchDetaiPage() {
        isInterceptLoad = false;
        mhandler.sendEmptyMessage(MSG_SHOW_WEBVIEW);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
        // Declining to view the site after a failed refresh just restores the top buttons, so the
        // cached data stays on screen.
        switch (requestCode) {
            case 1004:
                restTopBtnsStatus();
                break;
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    /**
     * Exposed to page scripts as "android"; only methods annotated with JavascriptInterface can be
     * called from JavaScript.
     */
    private class JavaScriptInterface {

        public JavaScriptInterface() {

        }

        /**
         * Receives the script's JSON. showNative "0" means the site gave no usable data; "1" means
         * the result can be shown natively; any other value, or no value, shows the web page. In
         * the first and last cases the data is still uploaded. Invalid JSON is only uploaded, and
         * the views do not change.
         */
        @JavascriptInterface
        public void setMatchData(String data) {
            LogTool.e("data=" + data);
            // This runs on the browser's thread: the dialogs are handled on the main thread.
            if (mLoadingDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.hide();
                    }
                });
            }
            // Stored before parsing so that MSG_UPLOAD_DATA, and onPageFinished's check for an
            // empty response, see this result.
            response = data;
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String showNative = jsonObject.optString("showNative");
                    if ("0".equals(showNative)) {
                        mhandler.sendEmptyMessage(MSG_UPLOAD_DATA);
                        // A refresh that started with a cache on screen keeps the old data and
                        // asks whether to open the site (dialog 1004) instead of dropping straight
                        // to the web view; a start with no cache goes to the web view directly.
                        if (!mIsUseCache && !TextUtils.isEmpty(cacheResult)) {
                            mhandler.sendEmptyMessage(MSG_RESET_TOP_VIEW_STAUTS);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SimpleDialogFragment.createBuilder(getApplicationContext(), getSupportFragmentManager())
                                            .setTitle("出错啦")
                                            .setMessage("暂时获取不到官网数据,是否前往官网查看?")
                                            .setPositiveButtonText("确定")
                                            .setNegativeButtonText(R.string.cancel)
                                            .setCancelableOnTouchOutside(false)
                                            .setRequestCode(1004)
                                            .setNeutralButtonText("").show();
                                }
                            });
                        } else {
                            exitMatchDetaiPage();
                        }
                    } else if ("1".equals(showNative)) {
                        // The native view is requested first, and the bean is parsed on this
                        // thread before MSG_HAND_DETAIL_RESULT is sent, so the handler finds
                        // mRankChinaBean already assigned.
                        mhandler.sendEmptyMessage(MSG_SHOW_NATIVE_VIEW);
                        mRankChinaBean = (GetRankChinaBeanlist) parseJsonObject(response, GetRankChinaBeanlist.class);
                        mhandler.sendMessage(Message.obtain(mhandler, MSG_HAND_DETAIL_RESULT));
                        uploadMatchDetailInfo(response);
                        // Saved after the upload check so the new result is compared against the
                        // previous cache rather than against itself.
                        saveResponeToCache(mRankChinaBean, response);
                    } else {
                        uploadMatchDetailInfo(response);
                        exitMatchDetaiPage();
                    }
                } catch (JSONException e) {
                    uploadMatchDetailInfo(response);
                }
            }

        }
    }

    /**
     * Stores the raw JSON only if it parsed into a bean with data, so an empty or unparsable reply
     * does not replace a good cache.
     */
    private void saveResponeToCache(GetRankChinaBeanlist response, String data) {
        if (response != null && response.getData() != null) {
            cacheResult = data;
            NetCacheDBTask.saveCache(CACHE_KEY, data, getApplicationContext());
        }
    }

    private String getCache(String key) {
        return NetCacheDBTask.getCache(key, getApplicationContext());
    }

    /**
     * Brings the WebView container forward and hides the loading layout; the entry page is
     * reloaded only when isShow is true, and the sole caller here passes false to keep the current
     * page.
     */
    private void showWebView(boolean isShow) {
        try {
            mLoadingWebviewContainer.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mRelativeContainer.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            if (mMatchStrategyBean != null && mWebView != null && isShow) {
                mWebView.loadUrl(mMatchStrategyBean.getData().getEnter_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches from the web view to the native container, changing each view only when its
     * visibility differs. The WebView is made INVISIBLE rather than GONE, so it keeps its layout.
     * The action bar is hidden only at the moment the native container first becomes visible.
     */
    private void showMatchDetail() {
        if (mLoadingWebviewContainer.getVisibility() != View.GONE) {
            mLoadingWebviewContainer.setVisibility(View.GONE);
        }
        if (mWebView.getVisibility() != View.INVISIBLE) {
            mWebView.setVisibility(View.INVISIBLE);
        }
        if (mRelativeContainer.getVisibility() != View.VISIBLE) {
            hiddenAcitonBar();
            mRelativeContainer.setVisibility(View.VISIBLE);
        }
        if (mLoadingLayout.getVisibility() != View.GONE) {
            mLoadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Drives the injection step: every finished page without a load error is checked against the
     * strategy's entry URL.
     */
    WebViewClient client = new WebViewClient() {

        // Reset when a page starts and set by onReceivedError, so a page that failed to load is
        // neither injected nor shown.
        private boolean isError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isError) {
                mWebView.getSettings().setBlockNetworkImage(false);
                if (mMatchStrategyBean != null && mMatchStrategyBean.getData() != null && !isInterceptLoad) {
                    final String jqueryUrl = url;
                    String enterUrl = mMatchStrategyBean.getData().getEnter_url();
                    if (!TextUtils.isEmpty(enterUrl)) {
                        // The entry URL is compiled as a regular expression and searched with
                        // find, so a loaded URL that merely contains a match (such as the entry
                        // URL followed by a query string) also triggers injection.
                        Pattern pattern = Pattern.compile(enterUrl);
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            // jQuery is fetched off the main thread, because getJquerySource may
                            // need the network; the result is posted back for injection.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LogTool.e("onPageFinished url:" + jqueryUrl);
                                    if (TextUtils.isEmpty(mJquerySource)) {
                                        mJquerySource = MatchQueryUtils.getJquerySource(mMatchStrategyBean.getData().getJquery_url());
                                    }
                                    mhandler.sendMessage(Message.obtain(mhandler, MSG_JS_DOWNLOAD, mJquerySource));
                                }
                            }).start();
                        }
                    }
                }
                // Before any result has arrived, the loaded page itself is shown, so the user can
                // interact with it; once a response exists, the native or web choice made in
                // setMatchData stands.
                if (TextUtils.isEmpty(response)) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mRelativeContainer.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;

        }

        // Every navigation is loaded in this WebView and hides the retry view; returning true
        // stops any other handler from opening the URL, and once the activity is finishing,
        // navigations are dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isFinishing()) {
                RecordinfoChinaActivity.this.findViewById(R.id.global_retry_loading).setVisibility(View.GONE);
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }
    };

    /**
     * Parses JSON with fastjson into the given class and casts it to BaseBean; any parse or cast
     * failure is printed and yields null, which handMatchResult treats as no result.
     */
    public static BaseBean parseJsonObject(String jsonObjectStr, Class<?> classs) {
        BaseBean tData = null;
        try {
            tData = (BaseBean) JSON.parseObject(jsonObjectStr, classs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tData;
    }

    /**
     * Creates the sync manager before using CookieManager, then removes every cookie in the app's
     * WebView cookie store, not just the site's.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
