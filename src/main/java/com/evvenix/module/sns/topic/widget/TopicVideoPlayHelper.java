package com.evvenix.module.sns.topic.widget;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androlua.VideoParserManage;
import com.evvenix.core.AppContext;
import com.evvenix.core.RequestConfig;
import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.parser.VideoLuaBaseParser;
import com.evvenix.anzoplayer.type.VideoInfoModel;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.anzoplayer.widget.EposideSettingController;
import com.evvenix.anzoplayer.widget.ErrorReportController;
import com.evvenix.anzoplayer.widget.IjkVideoView;
import com.evvenix.anzoplayer.widget.PopupProgressController;
import com.evvenix.anzoplayer.widget.VideoSmallMediaController;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.bean.VideoBean;
import com.evvenix.bean.VideoParseBean;
import com.evvenix.crash.CrashReporter;
import com.evvenix.crash.LogType;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.report.dao.VideoWorkerDao;
import com.evvenix.support.component.util.DensityUtil;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.VideoUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The helper is its own listener for player events, both DAO callbacks, dialog buttons and quality
 * queries, so every callback reads and writes the same fields of one instance.
 */
public class TopicVideoPlayHelper implements VideoSmallMediaController.QualitySettingListener, ResponseListener,
        ISimpleDialogListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

    /**
     * Used as the log tag and as the request tag passed to requestVideoParse.
     */
    private String       tag                        = "TopicVideoPlayHelper";

    /**
     * Null until initVideoView runs, and null again after releaseVideo or
     * releaseVideoAndVideoView.
     */
    protected IjkVideoView mVideoView;

    // 标清 高清 超清 是否有效
    protected boolean[]  isValids                   = { false, false, false };

    /**
     * Set by init and by a quality switch: MIDDLE for hd, HEIGHT for shd, LOW otherwise; its
     * starting value comes from the static field, which is initialized before any instance exists.
     */
    protected int        BUFFER_SIZE                = LOW_BUFFER_SIZE;
    /**
     * Sizes in bytes: LOW and MIDDLE are both 1024 * 512 = 524288 and HEIGHT is 1024 * 1024 =
     * 1048576, so only a move to shd changes BUFFER_SIZE's value.
     */
    protected static int LOW_BUFFER_SIZE     = 1024 * 512;       // 标清缓冲
    protected static int MIDDLE_BUFFER_SIZE  = 1024 * 512;
    protected static int HEIGHT_BUFFER_SIZE  = 1024 * 1024;

    protected String     title;
    /**
     * The address actually given to the video view; startPlay's posted task does nothing while it
     * is null or empty.
     */
    protected String     url                        = "";

    /**
     * Filled by fetchUrl or fetchLuaUrl and reset to "" by releaseVideoAndVideoView; init treats
     * "", null and the text "null" as missing.
     */
    protected String     sd_url;                                // 标清
    protected String     hd_url;                                // 高清
    protected String     shd_url;                               // 超清
    /**
     * Quality codes are "sd", "hd" and "shd"; getVideoUrl, init and the settings dialog change
     * this, and it is sent with error and parse reports.
     */
    protected String     mCurrentQuality            = "sd";
    /**
     * Replaced in init by the "DEFAULT_TYPE" preference whenever that preference is not empty.
     */
    protected String     mDefaultQuality            = "sd";
    /**
     * Starts true, so the settings dialog refuses a quality change with a toast until a buffering
     * start while playing, or endMediaBuffer, clears it.
     */
    protected boolean    isChangeingVideoQulity     = true;
    /**
     * Read from the DEFAULT_USE_CACHE preference in initVideoView; setUseCache writes that
     * preference.
     */
    protected boolean    isUseCache;

    /**
     * Milliseconds to seek to once playback begins; startPlay loads it from preferences and the
     * MSG_PALY_VIDEO message seeks to it when it is not 0.
     */
    protected long       mCurrentPosition;

    /**
     * Loading overlay views, shown while buffering and hidden by endMediaBuffer.
     */
    protected TextView   loadRateView;
    protected TextView   downloadRateView;
    protected LinearLayout loadRateLayout;

    /**
     * Null when the caller passed its own view to the constructor, so its listener and visibility
     * changes are skipped in that case.
     */
    protected ImageView  closeView;

    protected FrameLayout videoContainerLayout;

    /**
     * Kept so initMediaController can push the live state and audience onto each newly built
     * controller, since setIsVideoLive and setVideoLiveAudience reach only a controller that
     * already exists.
     */
    private boolean      mIsVideoLive;

    private String       mVideoLiveAudience;

    private TopicVideoListener mTopicVideoListener        = null;

    /**
     * Rebuilt on every initVideoView and null before the first one; getVideoUrl and onCompletion
     * in full screen dereference it without a check.
     */
    protected VideoSmallMediaController mediaController;
    /**
     * True from setOrientationLandspace until setOrientaionPortrait; decides whether back,
     * completion and buffering end restore portrait or show the top bar.
     */
    protected boolean    mIsFullIsScreen            = false;

    /**
     * Cleared when startPlay loads a path and set by onCompletion.
     */
    protected boolean    isComplete                 = false;

    // 视频将要缩到的View顶部离屏幕顶部的距离
    private int          mVideoToTop                = 0;
    private int          mVideoType                 = 0;

    /**
     * Last error code and reason picked in the error report controller; 101 until the user picks
     * one.
     */
    protected Integer    mCode                      = 101;
    protected String     mReason;

    private BaseActivity mActivity;
    /**
     * Set by onSeekComplete.
     */
    protected boolean    isSeekBuffer               = false; ;

    private View         mRootView;
    private TopicDao     mTopicDao;
    private VideoWorkerDao mVideoWorkerDao;

    protected RelativeLayout mQualitySettingRelativeLayout;
    private ProgressBar  mProgressBarView;

    private SimpleDialogFragment mDialog;

    /**
     * The bean being played; server replies and accepted parse results replace it, and onError
     * falls back to mTopicVideoBean when a parse request fails.
     */
    protected VideoBean  mVideoBean                 = null;
    protected VideoBean  mTopicVideoBean            = null;

    /**
     * Request codes that route DAO replies inside onSuccess and onError.
     */
    public static final int REQUEST_VIDEO_DATA      = 1000;
    public static final int REQUEST_VIDEO_PARSER    = 1001;

    /**
     * Request code of the mobile-data confirmation dialog; the play-error dialog uses 1004.
     */
    public static final int DIALOG_PLAYT_REQ        = 0x000a;

    /**
     * One preferences file holds the cache flag, the "DEFAULT_TYPE" quality and one long position
     * per item id.
     */
    protected static final String PLAY_SETTING      = "PLAY_SETTING";
    protected static final String DEFAULT_USE_CACHE = "DEFAULT_USE_CACHE";

    /**
     * True from registerNetworkReceiver until unregisterNetworkReceiver; showVideoErrorDilaog does
     * nothing while it is false.
     */
    private boolean      isRegist;
    private Animator     mCurrentAnimator;
    private int          mShortAnimationDuration;

    /**
     * MSG_PALY_VIDEO is sent 500 ms after a start to seek; MSG_CHECK_PALY_VIDEO polls every
     * MSG_CHECK_PALY_VIDEO_TIME, 300 ms, until the player is playing.
     */
    protected final int  MSG_PALY_VIDEO                               = 100;
    protected final int  MSG_CHECK_PALY_VIDEO                         = 101;
    protected final int  MSG_CHECK_PALY_LOADING_TIME_VIDEO            = 102;
    protected final int  MSG_TIME_DELAY_TIME                          = 600;
    protected final int  MSG_CHECK_PALY_VIDEO_TIME                    = 300;
    protected final int  MSG_CHECK_PALY_LOADING_TIME_VIDEO_TIME       = 20000;

    /**
     * Held only for callers, through isPause and setPause.
     */
    private boolean isPause = false;

    /**
     * Copied from the bean's parse_type and moved on by handPlayError: "0" becomes "100" on the
     * first error it takes over, and "100" becomes "101" on the next.
     */
    private String mParseMode = "";
    /**
     * "SERVER" after a server reply, "CLIENT" once fetchLuaUrl parses a source; sent as url_type
     * with play errors.
     */
    private String videoParseUse = "";
    /**
     * Caps the videoInfo parse replies that get played; with MAX_PARSE_VIDEO_COUNT = 2 the first
     * two play and a third shows the error dialog.
     */
    private int MAX_PARSE_VIDEO_COUNT = 2;
    private int mParseCount = 0;

    /**
     * Keys of the map sent by uploadVideoPlayError.
     */
    private static final String PARAM_KEY_QUALITY = "quality";
    private static final String PARAM_KEY_PARSE_TYPE = "parse_type";
    private static final String PARAM_KEY_SOURCE = "source";
    private static final String PARAM_KEY_URL = "url";
    private static final String PARAM_KEY_ERROR_CONTENT = "error_content";
    private static final String PARAM_KEY_NETWORK = "network";
    private static final String PARAM_KEY_URL_TYPE = "url_type";
    private static final String PARAM_KEY_LUA_VERSION = "lua_version";
    /**
     * The two values videoParseUse takes.
     */
    private static final String PARSE_USE_CLIENT = "CLIENT";
    private static final String PARSE_USE_SERVER = "SERVER";
    /**
     * 服务端解析
     */
    private static String PARSE_TYPE_USE_SERVER = "1";
    /**
     * 客户端解析
     */
    private static String PARSE_TYPE_USE_CLIENT = "2";

    /**
     * 服务端、客户端混合 流程
     */
    private static String PARSE_TYPE_USE_BOTH = "0";

    // videoworker 开启流程
    private static String PARSE_TYPE_USE_WIDEO_WORKER = "100";

    // videoworker 开启流程 失败
    private static String PARSE_TYPE_USE_WIDEO_WORKER_FAIL = "101";

    /**
     * Results that fetchLuaUrl returns through FetchVideoUrlTask.
     */
    private static final String CLIENT_PARSE_SUCCESS = "0";
    private static final String CLIENT_PARSE_FAIL = "1";

    /**
     * Builds the views from the given view or a freshly inflated topic_video_frame, then connects
     * both DAOs and registers the connectivity receiver, so callers must later call
     * unregisterNetworkReceiver. The video view itself is not set up until initVideoView.
     */
    public TopicVideoPlayHelper(final BaseActivity activity, ViewGroup container,
            View inflateView) {
        mActivity = activity;
        // The container only supplies layout parameters; with attachToRoot false the caller adds
        // getContentView itself.
        if (inflateView == null) {
            mRootView = LayoutInflater.from(mActivity).inflate(R.layout.topic_video_frame,
                    container, false);
        } else {
            mRootView = inflateView;
        }
        mQualitySettingRelativeLayout = (RelativeLayout) mRootView
                .findViewById(R.id.quality_seting_layout);
        mProgressBarView = (ProgressBar) mRootView.findViewById(R.id.probar);
        loadRateView = (TextView) mRootView.findViewById(R.id.load_rate);
        loadRateLayout = (LinearLayout) mRootView.findViewById(R.id.rate_layout);
        downloadRateView = (TextView) mRootView.findViewById(R.id.download_rate);
        videoContainerLayout = (FrameLayout) mRootView.findViewById(R.id.video_frame_layout);
        closeView = (ImageView) mRootView.findViewById(R.id.close_video);
        mTryRefresh = (TextView) mRootView.findViewById(R.id.refresh);
        mTipView = (TextView) mRootView.findViewById(R.id.tip);
        mNetworkErrorLayout = (RelativeLayout) mRootView.findViewById(R.id.network_error_layout);
        // setFlags replaces all paint flags with underline alone on the refresh link.
        mTryRefresh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        backBtn = (Button) mRootView.findViewById(R.id.back_btn);
        // A caller-supplied view does not use the close button: it is hidden and nulled so the
        // later null checks skip it.
        if (inflateView != null) {
            closeView.setVisibility(View.GONE);
            closeView = null;
        }
        if (closeView != null) {
            // Closing releases the player, clears the addresses and detaches the frame through the
            // listener.
            closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    releaseVideoAndVideoView();
                    logStr.append("closeView-->");
                };
            });
        }
        mTopicDao = new TopicDao(mActivity);
        mVideoWorkerDao = new VideoWorkerDao();
        // Both DAOs answer through onSuccess and onError on this instance, told apart by request
        // code.
        mTopicDao.setListener(this);
        mVideoWorkerDao.setListener(this);
        registerNetworkReceiver();
    }

    public void setIsRegist(boolean isRegist) {
        this.isRegist = isRegist;
    }

    public boolean getIsRegist() {
        return isRegist;
    }

    /**
     * Routes server replies by request code and ignores a null result. Data replies set the live
     * flags, but only when a controller and view already exist, and then play; parse replies
     * either play the returned videoInfo or end in the error dialog.
     */
    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        if (null != result) {
            switch (requestCode) {
                case REQUEST_VIDEO_DATA:
                    VideoInfoModel model = (VideoInfoModel) result;
                    videoParseUse = PARSE_USE_SERVER;
                    mVideoBean = model.getData();
                    if (mVideoBean != null) {
                        if (mediaController != null && mVideoView != null) {
                            // An is_live value other than "0" or "1" leaves the live state as it
                            // was.
                            if ("0".equals(mVideoBean.getIs_live())) {
                                mediaController.setIsLive(false);
                                mVideoView.setIsLive(false);
                            } else if ("1".equals(mVideoBean.getIs_live())) {
                                mediaController.setIsLive(true);
                                mVideoView.setIsLive(true);
                            }
                        }
                        // initUrlAndPlay dereferences mVideoBean, so it runs only when the reply
                        // carried data.
                        initUrlAndPlay();
                    }
                    break;
                case REQUEST_VIDEO_PARSER:
                    try {
                        videoParseUse = PARSE_USE_SERVER;
                        VideoParseBean bean = (VideoParseBean) result;
                        VideoUtil.log("videoworker 获取成功", itemid);
                        if (bean != null && bean.getData() != null) {
                            String type = bean.getData().getType();
                            // "goweb", "requestDelay" and any unknown type all end in the error
                            // dialog, which also releases the player.
                            if ("goweb".equals(type)) {
                                showVideoErrorDilaog();
                            } else if ("requestDelay".equals(type)) {
                                String delay = bean.getData().getDelayTime();
                                try {
                                    Long.parseLong(delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showVideoErrorDilaog();
                            } else if ("videoInfo".equals(type)) {
                                // Counts videoInfo replies for the life of this helper; each
                                // accepted one replaces mVideoBean and plays it.
                                if (mParseCount >= MAX_PARSE_VIDEO_COUNT) {
                                    showVideoErrorDilaog();
                                } else {
                                    mParseCount++;
                                    mVideoBean = bean.getData().getVideoInfo();
                                    // An exception while starting the new bean becomes the error
                                    // dialog instead of escaping.
                                    try {
                                        initUrlAndPlay();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showVideoErrorDilaog();
                                    }
                                }
                            } else {
                                showVideoErrorDilaog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Network failures: a failed parse request always calls showVideoErrorDilaog, and a failed
     * data request falls back to the bean given to onVideoInit, or does nothing if there is none.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case REQUEST_VIDEO_PARSER:
                if (mVideoBean != null && mVideoBean.getSource_url() != null) {
                    showVideoErrorDilaog();
                } else {
                    // With no source address on the current bean, the topic bean takes its place,
                    // so the dialog's web-play choice reads that bean's source address.
                    mVideoBean = mTopicVideoBean;
                    showVideoErrorDilaog();
                }

                break;
            case REQUEST_VIDEO_DATA:
                if (mTopicVideoBean != null) {
                    mVideoBean= mTopicVideoBean;
                    initUrlAndPlay();
                }
                break;
        }

    }

    /**
     * Dispatches on parse_type: "0" and "1" play the addresses carried in the bean, "2" parses the
     * source address on a worker thread first, and any other value also plays the bean's
     * addresses. mVideoBean must be non-null here.
     */
    private void initUrlAndPlay(){
        mParseMode = mVideoBean.getParse_type();
        logStr.append("initUrlAndPlay-mParseMode:" + mParseMode + "-->");
        VideoUtil.log("播放地址解析模式:" + mParseMode, itemid);
        if (PARSE_TYPE_USE_BOTH.equals(mParseMode) || PARSE_TYPE_USE_SERVER.equals(mParseMode)) {
            fetchUrl();
            init();
            startPlay();
        } else if (PARSE_TYPE_USE_CLIENT.equals(mParseMode)) {// 客户端优先模式
            String source_url = mVideoBean.getSource_url();
            FetchVideoUrlTask mFetchVideoUrlTask = new FetchVideoUrlTask(source_url,mVideoBean);
            // From API 11 on, execute runs tasks one after another on a single serial thread;
            // executeOnExecutor with the thread pool lets this parse run beside other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                mFetchVideoUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mFetchVideoUrlTask.execute();
            }
        } else {
            fetchUrl();
            init();
            startPlay();
        }
    }

    /**
     * Fills each quality from its direct field, otherwise from the matching multi-MP4 list through
     * VideoUtil.getMultiMp4Url; a quality with neither keeps its previous value. Example: sd ""
     * with multi_mp4_sd yielding an address sets sd_url to that address, while hd_url keeps
     * whatever it held.
     */
    public void fetchUrl() {
        logStr.append("fetchUrl-->");
        if (mVideoBean != null && mVideoBean.getVideo_urls() != null) {
            if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getSd())) {
                sd_url = mVideoBean.getVideo_urls().getSd();
            } else {
                String url = VideoUtil.getMultiMp4Url(mVideoBean.getVideo_urls().getMulti_mp4_sd(), "sd");
                if (!TextUtils.isEmpty(url)) {
                    sd_url = url;
                }
            }

            if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getHd())) {
                hd_url = mVideoBean.getVideo_urls().getHd();
            } else {
                String url = VideoUtil.getMultiMp4Url(mVideoBean.getVideo_urls().getMulti_mp4_hd(), "hd");
                if (!TextUtils.isEmpty(url)) {
                    hd_url = url;
                }
            }

            if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getShd())) {
                shd_url = mVideoBean.getVideo_urls().getShd();
            } else {
                String url = VideoUtil.getMultiMp4Url(mVideoBean.getVideo_urls().getMulti_mp4_shd(), "shd");
                if (!TextUtils.isEmpty(url)) {
                    shd_url = url;
                }
            }

        }
        // Tapping the frame shows or hides the controller; the listener is replaced on each call.
        videoContainerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }

            }
        });
        // With no address at all: in modes "0" and "1" a bean without a source address asks the
        // server to parse, and one with a source goes to handPlayError, which in mode "0" starts a
        // client parse; other modes ask the server directly. mVideoBean must be non-null on this
        // path.
        if (TextUtils.isEmpty(shd_url) && TextUtils.isEmpty(hd_url) && TextUtils.isEmpty(sd_url)) {
                if (PARSE_TYPE_USE_BOTH.equals(mParseMode) || PARSE_TYPE_USE_SERVER.equals(mParseMode)) {
                    if (TextUtils.isEmpty(mVideoBean.getSource_url())) {
                        sendVideoParseReport(true);
                    } else {
                        handPlayError();
                    }
                } else {
                    sendVideoParseReport(true);
                }
        }
    }


    /**
     * The listener adds and removes the frame in the host layout.
     */
    public void setTopicVideoListener(TopicVideoListener listener) {
        mTopicVideoListener = listener;
    }

    public View getContentView() {
        return mRootView;
    }

    // 启动播放
    public void startPlay() {
        // Aborts with a toast when offline. Otherwise loads the saved position, 0 while no view
        // exists, and posts the start to playHandler so it runs as a later message. 500 ms after
        // the start MSG_PALY_VIDEO seeks to that position, while the 300 ms poll watches for
        // playback to begin.
        logStr.append("startPlay-->");
        if (showNetworkErrorDialog()) {
            return;
        }
        if (mNetworkErrorLayout != null) {
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
        mCurrentPosition = getVideoLastPosition(itemid);
        playHandler.post(new Runnable() {

            @Override
            public void run() {
                // Skips silently when no address was chosen or the view was released in the
                // meantime.
                if (url != null && !"".equals(url) && mVideoView != null) {
                    isComplete = false;
                    mVideoView.setVideoPath(url);
                    // 初始化UI操作
                    mVideoView.start();
                    mVideoView.refreshUI();
                    playHandler.sendEmptyMessageDelayed(MSG_PALY_VIDEO, 500);
                    // Removing first keeps a single poll chain alive when startPlay runs again,
                    // for example after a quality switch.
                    checkPlayStateHandler.removeMessages(MSG_CHECK_PALY_VIDEO);
                    checkPlayStateHandler.sendEmptyMessageDelayed(MSG_CHECK_PALY_VIDEO, MSG_CHECK_PALY_VIDEO_TIME);
                    // A live stream cannot seek, so its seek bar is hidden.
                    if (mediaController != null && mediaController.isLive()
                            && mVideoView != null) {
                        mediaController.hiddenSeekBar();
                    }
                }

            }
        });
    }

    public void pausePlay() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void resumePlay() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    // 网络状态判断
    private boolean showNetworkErrorDialog() {
        // Shows a long toast, not a dialog, and returns true when NetworkUtil reports no usable
        // network.
        boolean isShow = false;
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG).show();
            isShow = true;
        }
        return isShow;
    }

    /**
     * Records the bean, title and item id for a later play; it must run before onPlayClick or
     * sendVideoReq, because itemid is the request id and the preference key for positions. A null
     * bean changes nothing.
     */
    public void onVideoInit(VideoBean data, String title) {
        logStr.append("onVideoInit-->");
        if (data != null) {
            mTopicVideoBean = data;
            itemid = data.getId();
            this.title = title;
        }
    }

    /**
     * Computes where the frame sits below the status and title bars, then plays at once on Wi-Fi
     * or asks first on any other network. Example: videoTop 600, visible frame top 72 and title
     * bar 144 give mVideoToTop = 600 - 72 - 144 = 384.
     */
    public void onPlayClick(int videoTop) {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.NETWORK_NOT_CONNECTED));
        } else {

            Rect outRect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int top = outRect.top;
            int titleHeight = com.evvenix.support.lib.chatwidget.ChatWidgetUtil.getTitleBarHeight(mActivity);
            mVideoToTop = videoTop;
            mVideoToTop = mVideoToTop - top;
            mVideoToTop = mVideoToTop - titleHeight;

            if (NetworkUtil.getNetworkType(mActivity).compareToIgnoreCase("wifi") != 0) {
                SimpleDialogFragment.Builder builder = (SimpleDialogFragment.Builder) SimpleDialogFragment.createBuilder(mActivity,
                        mActivity.getSupportFragmentManager()).setTitle(R.string.dialog_tip_title)
                        .setMessage((CharSequence) "在非wifi环境下观看视频，可能会耗费您一定流量，是否继续？").setPositiveButtonText(R.string.positive_button)
                        .setNegativeButtonText(R.string.negative_button).setRequestCode(DIALOG_PLAYT_REQ);
                // The confirmation dialog is built once and reused; it is shown again only when
                // not already added, so repeated taps do not stack dialogs.
                if (null == mDialog) {
                    mDialog = builder.create();
                    mDialog.setButtonListener(this);
                    builder.show(mDialog);
                } else {
                    if (!mDialog.isAdded()) {
                        builder.show(mDialog);
                    }
                }

                // The frame is detached while the prompt waits; a positive answer rebuilds it
                // through initVideoAll.
                if (null != mTopicVideoListener) {
                    mTopicVideoListener.removeVideoView();
                }
            } else if (NetworkUtil.getNetworkType(mActivity).compareToIgnoreCase("wifi") == 0) {

                // A topic bean without an id cannot be requested from the server, so it plays from
                // its own addresses.
                if (mTopicVideoBean != null && TextUtils.isEmpty(mTopicVideoBean.getId())) {
                    mVideoBean = mTopicVideoBean;
                    initVideoView();
                    fetchUrl();
                    init();
                    if (mTopicVideoListener != null) {
                        mTopicVideoListener.addVideoView(mVideoToTop);
                        mProgressBarView.setVisibility(View.VISIBLE);
                        loadRateView.setVisibility(View.VISIBLE);
                        loadRateLayout.setVisibility(View.VISIBLE);
                    }
                    startPlay();
                } else {
                    initVideoAll();
                }
            }
        }
    }

    /**
     * The view and controller are built before the request goes out, because onSuccess sets live
     * flags only when both already exist.
     */
    public void initVideoAll() {
        initVideoView();
        sendVideoReq();
        if (mTopicVideoListener != null) {
            mTopicVideoListener.addVideoView(mVideoToTop);
            mProgressBarView.setVisibility(View.VISIBLE);
            loadRateView.setVisibility(View.VISIBLE);
            loadRateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void sendVideoReq() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The lua version is looked up twice; if the first lookup throws, the request still goes
        // out without params[ver].
        params.put("params[id]", itemid);
        try {
            params.put("params[ver]", VideoParserManage.getInstance(mActivity).getLuaVer());
            logStr.append("sendVideoReq-itemid:" + itemid + "ver:" + VideoParserManage.getInstance(mActivity).getLuaVer() + "-->");
        } catch (Exception e) {

        }
        mTopicDao.getVideoUrl(params, REQUEST_VIDEO_DATA, RequestConfig.VIDEO_FLAG);
    }

    /*
     * 视频界面出现异常
     */
    public void restartVideoView() {

        // Rebuilds the view and controller and replays the addresses already chosen; any exception
        // is printed and swallowed.
        try {
            initVideoView();
            this.init();
            this.startPlay();
            logStr.append("restartVideoView-->");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        } else {
            return false;
        }
    }

    public boolean isVideoPaused() {
        if (mVideoView != null) {
            return mVideoView.isPaused();
        } else {
            return false;
        }
    }

    /**
     * True only between initVideoView and a release.
     */
    public boolean checkVideoView() {
        if (mVideoView == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens router entry 2 with the bean's source address in a Bundle; nothing happens without a
     * source address.
     */
    protected void starWebPlay(VideoBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getSource_url())) {
            logStr.append("starWebPlay-->");
            Bundle bundle = new Bundle();
            bundle.putString("url", bean.getSource_url());
            AppContext.getInstance().getRouter().open(mActivity, 2, bundle);
        }
    }

    @Override
    public String getDefaultQuality() {
        return mDefaultQuality;
    }

    @Override
    public String getCurrentQuality() {
        return mCurrentQuality;
    }

    /**
     * Picks the address for a quality and records it in mCurrentQuality and the title;
     * mediaController must exist. Only null is checked, so an address of "" is returned as is.
     * Example: "shd" with shd_url null falls to the last branch, sets "sd" and returns sd_url.
     */
    protected String getVideoUrl(String qualityType) {
        String url = "";
        if (hd_url != null && ("hd").equals(qualityType)) {
            mediaController.setMediaTitle(title + getCurrentQualityText("hd"));
            mCurrentQuality = "hd";
            url = hd_url;
        } else if (shd_url != null && ("shd").equals(qualityType)) {
            mediaController.setMediaTitle(title + getCurrentQualityText("shd"));
            mCurrentQuality = "shd";
            url = shd_url;
        } else {
            mediaController.setMediaTitle(title + getCurrentQualityText("sd"));
            mCurrentQuality = "sd";
            url = sd_url;
        }

        return url;

    }

    /**
     * Returns "" here, so titles show the bare title; a subclass can append a quality label.
     */
    protected String getCurrentQualityText(String qualityType) {
        return "";
    }

    // 初始化
    public void init() {
        // Starts from sd_url and moves to the saved quality when its address is usable. Example:
        // saved "shd" with shd_url "" and hd_url set gives url = hd_url, mCurrentQuality "hd" and
        // the middle buffer; saved "hd" with no hd address keeps sd and leaves mCurrentQuality
        // untouched.
        logStr.append("init-->");
        String lastQuility = mActivity.getSharedPreferences(PLAY_SETTING,
                Context.MODE_PRIVATE).getString("DEFAULT_TYPE", "");

        url = sd_url;

        if (!"".equals(lastQuility)) {
            mDefaultQuality = lastQuility;

            if (mDefaultQuality.equals("hd") && hd_url != null && !"".equals(hd_url)
                    && !"null".equals(hd_url)) {
                url = hd_url;
                mCurrentQuality = mDefaultQuality;
                BUFFER_SIZE = MIDDLE_BUFFER_SIZE;
            } else if (mDefaultQuality.equals("shd") && shd_url != null && !"".equals(shd_url)
                    && !"null".equals(shd_url)) {
                url = shd_url;
                mCurrentQuality = mDefaultQuality;
                BUFFER_SIZE = HEIGHT_BUFFER_SIZE;
            } else if (mDefaultQuality.equals("shd") && TextUtils.isEmpty(shd_url)) {
                if (!TextUtils.isEmpty(hd_url)) {
                    url = hd_url;
                    mCurrentQuality = "hd";
                }
                BUFFER_SIZE = MIDDLE_BUFFER_SIZE;
            }
        }

        // These flags live in the array given to EposideSettingController in initMediaController;
        // the shown code only ever sets them to true.
        if (sd_url != null && !"".equals(sd_url) && !"null".equals(sd_url)) {
            isValids[0] = true;
        }
        if (hd_url != null && !"".equals(hd_url) && !"null".equals(hd_url)) {
            isValids[1] = true;
        }
        if (shd_url != null && !"".equals(shd_url) && !"null".equals(shd_url)) {
            isValids[2] = true;
        }
        if (mediaController != null) {
            mediaController.setMediaTitle(title + getCurrentQualityText(mCurrentQuality));
        }
    }

    /**
     * commit writes synchronously; the value takes effect at the next initVideoView.
     */
    protected void setUseCache(boolean use) {
        SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(DEFAULT_USE_CACHE, use);
        edit.commit();
    }

    /**
     * Looks the view up in the frame, builds a fresh controller, loads the cache flag and makes
     * this helper the view's info, error, buffering, completion and seek listener. Gestures start
     * off and are turned on only in landscape.
     */
    protected void initVideoView() {
        logStr.append("initVideoView-->");
        mVideoView = (IjkVideoView) mRootView.findViewById(R.id.buffer);
        mVideoView.setUseGesture(false);
        initMediaController();
        SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                Context.MODE_PRIVATE);
        isUseCache = prefs.getBoolean(DEFAULT_USE_CACHE, false);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
    }

    /**
     * Builds the quality settings and error report controllers, then the media controller on the
     * frame, and attaches them and a floating progress controller to the view; mVideoView must
     * already be set.
     */
    private void initMediaController() {
        logStr.append("initMediaController-->");
        EposideSettingController esc = new EposideSettingController(mActivity, isValids);
        esc.setPictureQulityListener(new EposideSettingController.IPictureQulityListener() {

            @Override
            public void onSubmit(String qulity, String name) {
                Log.i(tag, "视频切换调用");
                // A pick is refused while a previous switch is still buffering.
                if (isChangeingVideoQulity) {
                    Toast.makeText(mActivity, "当前正在切换清晰度，请稍候在操作", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // A new quality saves the current position, shows the loading text and
                    // restarts on the new address, and startPlay seeks back to that position.
                    // Example: a switch from "sd" to "shd" sets BUFFER_SIZE to 1048576.
                    if (qulity != null && !qulity.equals(mCurrentQuality)) {
                        mCurrentQuality = qulity;
                        url = getVideoUrl(mCurrentQuality);
                        Log.i(tag, "url:" + url);
                        loadRateView.setVisibility(View.VISIBLE);
                        loadRateLayout.setVisibility(View.VISIBLE);
                        loadRateView.setText("正在加载，请稍候");
                        mediaController.setMediaTitle(title + getCurrentQualityText(mCurrentQuality));
                        setVideoLastPosition(itemid);
                        isChangeingVideoQulity = true;
                        if ("hd".equals(qulity)) {
                            BUFFER_SIZE = MIDDLE_BUFFER_SIZE;
                        } else if ("shd".equals(qulity)) {
                            BUFFER_SIZE = HEIGHT_BUFFER_SIZE;
                        } else {
                            BUFFER_SIZE = LOW_BUFFER_SIZE;
                        }
                        startPlay();
                    }

                    // Written even when the pick equals the current quality; init reads it next
                    // time as the default.
                    SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("DEFAULT_TYPE", mCurrentQuality);

                    editor.commit();
                }

            }
        });
        ErrorReportController erc = new ErrorReportController(mActivity);
        erc.setErrorSelectedListener(new ErrorReportController.IErrorSelectedListener() {

            @Override
            public void onErrorSelected(Integer code, String reason) {
                // The chosen code is uploaded at once and both values are kept.
                mReason = reason;
                mCode = code;
                uploadVideoPlayError(code);
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.global_commit_ok));

            }
        });
        mediaController = new VideoSmallMediaController(mActivity, videoContainerLayout);
        // Reapplies a live state that was set before this controller existed.
        if (mIsVideoLive) {
            setIsVideoLive(mIsVideoLive);
            setVideoLiveAudience(mVideoLiveAudience);
        }
        mediaController.setmQualitySettingListener(this);
        mediaController.setErrorReportController(erc);
        mediaController.setSettingController(esc);
        mediaController.setOnBackClickListener(new VideoSmallMediaController.OnBackClickListener() {

            @Override
            public void onBackClick() {
                // In full screen the back button returns to portrait; otherwise it does nothing.
                if (mIsFullIsScreen) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        setOnVideoRefreshListener();
        // Here the live state comes from the bean, separately from mIsVideoLive.
        if (mVideoBean != null && "1".equals(mVideoBean.getIs_live())) {
            mediaController.hiddenSeekBar();
        }
        mVideoView.setMediaController(mediaController);
        PopupProgressController ppc = new PopupProgressController(mActivity);
        if (mVideoBean != null && "1".equals(mVideoBean.getIs_live())) {
            ppc.setLive(true);
        } else {
            ppc.setLive(false);
        }
        mVideoView.setFloatProgressController(ppc);
    }

    public void setOnAllScreenClickListener(View.OnClickListener fullScreenListener) {
        if (mediaController != null) {
            mediaController.setOnAllScreenClickListener(fullScreenListener);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer arg0) {
        // Only records that a seek finished.
        isSeekBuffer = true;
    }

    @Override
    public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
        // Always returns true, so the player treats the error as handled. After the error is
        // reported, handPlayError may take over; if not, quality steps down: "shd" to "hd" (or
        // "sd" when there is no hd address), "hd" to "sd", and from "sd" the server is asked to
        // parse and handle the result.
        logStr.append("onError-->");
        if( mVideoWorkerDao != null){
            uploadVideoPlayError(arg1);
        }
        if (!handPlayError()) {// 当解析非混合模式下失败提示解析失败
            if (mCurrentQuality.equals("shd")) {
                logStr.append("onError切换清晰度到高清-->");
                // getVideoUrl updates mCurrentQuality, so a later error on the lower quality steps
                // down again. Example: shd fails and hd plays, hd fails and sd plays, sd fails and
                // a parse report is sent.
                url = getVideoUrl("hd");
                startPlay();
                if (url == null || url.equals(sd_url)) {
                    Toast.makeText(mActivity, "该视频的超清源失效，正在为您切换标清源", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mActivity, "该视频的超清源失效，正在为您切换高清源", Toast.LENGTH_LONG).show();
                }
                sendVideoParseReport(false);
                mediaController.getEpisodeSettingText().setText(
                        (url == null || url.equalsIgnoreCase(sd_url)) ? "标清" : "高清");
            } else if (mCurrentQuality.equals("hd")) {
                logStr.append("onError切换清晰度到标清-->");
                url = getVideoUrl("sd");
                startPlay();
                Toast.makeText(mActivity, "该视频的高清源失效，正在为您切换标清源", Toast.LENGTH_LONG).show();
                sendVideoParseReport(false);
                mediaController.getEpisodeSettingText().setText("标清");
            } else {
                sendVideoParseReport(true);
            }
        }
        return true;
    }

    /**
     * 上传播放报错
     */
    private void uploadVideoPlayError(int errorCode) {
        // Sends the error code with the lua version, network type, parse mode, quality, source,
        // current address and address origin; the source goes in only when a bean exists.
        logStr.append("uploadVideoPlayError-->");
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_KEY_ERROR_CONTENT, String.valueOf(errorCode));
        params.put(PARAM_KEY_LUA_VERSION, VideoParserManage.getInstance(mActivity).getLuaVer());
        params.put(PARAM_KEY_NETWORK, NetworkUtil.getNetworkType(mActivity));
        params.put(PARAM_KEY_PARSE_TYPE, mParseMode);
        params.put(PARAM_KEY_QUALITY, mCurrentQuality);
        if (mVideoBean != null)
            params.put(PARAM_KEY_SOURCE, mVideoBean.getSource_url());
        params.put(PARAM_KEY_URL, url);
        params.put(PARAM_KEY_URL_TYPE, videoParseUse);
        mVideoWorkerDao.reportPlayError(params);
    }

    /**
     * 处理视频错误
     * @return
     */
    private boolean handPlayError() {
        // Returns true when it takes over: mode "0" with a bean reports a parse failure, moves to
        // "100" and starts a client parse; mode "100" moves to "101" and asks the server to handle
        // the result. Any other mode, an empty mode, or mode "0" without a bean returns false.
        if (!TextUtils.isEmpty(mParseMode)) {
            if (PARSE_TYPE_USE_BOTH.equals(mParseMode)) {// 服务端解析、客户端解析混合模式
                sendVideoParseReport(false);
                if (mVideoBean != null) {
                    mParseMode = PARSE_TYPE_USE_WIDEO_WORKER;
                    logStr.append("FetchVideoUrlTask-->");
                    String source_url = mVideoBean.getSource_url();
                    FetchVideoUrlTask mFetchVideoUrlTask = new FetchVideoUrlTask(source_url,
                            mVideoBean);
                    if (Build.VERSION.SDK_INT >= 11) {
                        mFetchVideoUrlTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        mFetchVideoUrlTask.execute();
                    }
                    return true;
                }
            } else if(PARSE_TYPE_USE_WIDEO_WORKER.equals(mParseMode)) {
                VideoUtil.log("开启videoworker 流程 ：mParseMode = " + mParseMode, itemid);
                mParseMode = PARSE_TYPE_USE_WIDEO_WORKER_FAIL;
                sendVideoParseReport(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer arg0) {
        if (mediaController != null) {
            mediaController.onCompletion();
        }
        downloadRateView.setVisibility(View.GONE);
        mCurrentPosition = 0;
        isComplete = true;
        releaseVideoAndVideoView();
        clearVideoLastPosition(itemid);

        // In full screen, popups are removed and portrait is restored.
        if (mIsFullIsScreen) {
            mediaController.removeAllPopupController();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer arg0, int arg1) {

    }

    @Override
    public boolean onInfo(IMediaPlayer arg0, int what, int messageSecond) {
        switch (what) {
            case -110: //网络超时
                ToastUtil.showToast(mActivity, "您的网络设置有问题，请稍后重试！");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                    downloadRateView.setText("");
                    isChangeingVideoQulity = false;
                }
                LogTool.e("MEDIA_INFO_BUFFERING_START");
                mProgressBarView.setVisibility(View.VISIBLE);
                loadRateView.setVisibility(View.VISIBLE);
                loadRateLayout.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                endMediaBuffer();
                LogTool.e("MEDIA_INFO_BUFFERING_END");
                break;
            default:
                break;
        }

        return true;
    }

    private void endMediaBuffer() {
        // Resumes playback and hides every loading overlay. Both buffering end and the start poll
        // call it, so it can run twice for one start; mVideoView must be non-null.
        logStr.append("endMediaBuffer-->");
        LogTool.e("endMediaBuffer");
        if (mIsFullIsScreen) {
            if (mediaController != null) {
                mediaController.showTopMediaController();
            }
        }

        mVideoView.start();
        mProgressBarView.setVisibility(View.GONE);
        loadRateView.setVisibility(View.GONE);
        loadRateLayout.setVisibility(View.GONE);
        isChangeingVideoQulity = false;
        downloadRateView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        if (mediaController != null) {
            mediaController.setPlayPauseState();
        }
        if (mQualitySettingRelativeLayout != null) {
            mQualitySettingRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void releaseVideo() {
        // Saves the position before releasing, since setVideoLastPosition reads the view; keeps
        // the addresses and the frame, unlike releaseVideoAndVideoView.
        logStr.append("releaseVideo-->");
        if (mVideoBean != null) {
            setVideoLastPosition(itemid);
        }
        if (mVideoView != null) {
            mVideoView.release(true);
            mVideoView = null;
        }
        if (mQualitySettingRelativeLayout != null) {
            mQualitySettingRelativeLayout.setVisibility(View.VISIBLE);
        }
        // Stops the start poll so it does not keep rescheduling against a null view.
        if (checkPlayStateHandler != null) {
            checkPlayStateHandler.removeMessages(MSG_CHECK_PALY_VIDEO);
        }
    }

    /**
     * Full teardown: saves the position, detaches the frame, releases the view and clears the
     * addresses to "", so the next play must fill them again.
     */
    public void releaseVideoAndVideoView() {
        if (mVideoBean != null) {
            setVideoLastPosition(itemid);
        }

        // Runs before mVideoView is nulled, since it tells the listener only while a view exists.
        removeVideoView();
        if (mVideoView != null) {
            mVideoView.release(true);
            mVideoView = null;
        }
        if (mQualitySettingRelativeLayout != null) {
            mQualitySettingRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (checkPlayStateHandler != null) {
            checkPlayStateHandler.removeMessages(MSG_CHECK_PALY_VIDEO);
        }

        sd_url = "";
        hd_url = "";
        shd_url = "";
        logStr.append("releaseVideoAndVideoView-->" );
    }

    private void removeVideoView() {
        if (mTopicVideoListener != null) {
            if (mVideoView != null) {
                mTopicVideoListener.removeVideoView();
            }
        }
        if (playHandler != null) {
            playHandler.removeMessages(MSG_PALY_VIDEO);
        }
    }

    private void clearVideoLastPosition(String id) {
        // Writes 0 under the item id, which the seek in playHandler treats as starting from the
        // beginning.
        SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(id, 0);
        edit.commit();
    }

    private void setVideoLastPosition(String id) {
        // Saves only for non-live beans ("0") and only when playback is not at its end. Example:
        // at 30000 of 120000 ms it stores 30000; at 120000 of 120000 nothing is written.
        if (mVideoView != null && mVideoView.getCurrentPosition() != mVideoView.getDuration()) {
            if (mVideoBean != null && "0".equals(mVideoBean.getIs_live())) {
                SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putLong(id, mVideoView.getCurrentPosition());
                edit.commit();
            }
        }
    }

    private long getVideoLastPosition(String id) {
        // Returns 0 without a view, so a startPlay before initVideoView never seeks.
        long postion = 0;
        if (mVideoView != null) {
            SharedPreferences prefs = mActivity.getSharedPreferences(PLAY_SETTING,
                    Context.MODE_PRIVATE);
            postion = prefs.getLong(id, 0);
        }
        return postion;
    }

    /**
     * Set only by onVideoInit; used as request id and as preference key.
     */
    private String itemid;

    public void setOrientaionPortrait() {
        // Shrinks the frame to full width and 200 dp high, e.g. 600 px at density 3, turns
        // gestures off and shows the close button; any exception is printed and swallowed.
        try {
            backBtn.setVisibility(View.GONE);
            mIsFullIsScreen = false;
            int height = DensityUtil.dpToPx(mActivity, 200f);
            if (mVideoView != null) {
                mVideoView.setUseGesture(false);
            }

            ViewGroup.LayoutParams param = mRootView.getLayoutParams();
            // A frame without layout parameters gets new LinearLayout parameters.
            if (param == null) {
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                param.height = height;
            }
            mRootView.setLayoutParams(param);
            if(mediaController!=null) {
                mediaController.hidenTopMediaController();
                mediaController.hide();
            }
            if(closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
            toggleHideyBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrientationLandspace() {
        // Grows the frame to full width, turns gestures on and hides the close button; exceptions
        // are printed and swallowed.
        try {
            mIsFullIsScreen = true;
            if (mVideoView != null) {
            }
            ViewGroup.LayoutParams param = mRootView.getLayoutParams();
            if (param == null) {
                // Without layout parameters the frame fills its parent in both directions.
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The screen width that the topic detail screen (ContentDetailActivity, of the larger
                // program, README) stores is not there, so it is read from DensityUtil.
                param.height = DensityUtil.getScreenWidth(mActivity);
            }
            mRootView.setLayoutParams(param);
            if(mediaController!=null) {
                mediaController.showTopMediaController();
                mediaController.hide();
            }
            if (mVideoView != null) {
                mVideoView.setUseGesture(true);
            }
            if(closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            toggleHideyBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setVideoLiveBottom(boolean liveBottom) {
        if (mediaController != null) {
            mediaController.videoLiveBottom(liveBottom);
        }
    }

    /**
     * Stores the flag too, so initMediaController can apply it to a later controller.
     */
    public void setIsVideoLive(boolean isLive) {
        if (mediaController != null) {
            mediaController.setmIsVideoLive(isLive);
        }
        mIsVideoLive = isLive;
    }

    public void setVideoLiveAudience(String audience) {
        // Stored first so a later controller receives it as well.
        mVideoLiveAudience = audience;
        if (mediaController != null) {
            mediaController.setVideoLiveAudience(mVideoLiveAudience);
        }
    }

    private void setOnVideoRefreshListener() {
        // The controller's refresh action replays the current address through startPlay.
        VideoSmallMediaController.OnRefreshListener onRefreshListener = new VideoSmallMediaController.OnRefreshListener() {

            @Override
            public void onRefreshVideo() {
                startPlay();
            }
        };
        if (mediaController != null) {
            mediaController.setOnRefreshListener(onRefreshListener);
        }
        return;
    }

    /**
     * Empty here; called after each orientation change, so a subclass can hide the system bars.
     */
    public void toggleHideyBar() {
    }

    public void showVideoErrorDilaog() {
        // Shown only while the receiver is registered, so not after unregisterNetworkReceiver. The
        // dialog offers web play under request code 1004, and the player is released right after
        // it is shown.
        if (isRegist) {
            if (mVideoBean != null) {
                mVideoBean.getSource_url();
            }

            SimpleDialogFragment.Builder builder = (SimpleDialogFragment.Builder) SimpleDialogFragment.createBuilder(mActivity,
                    mActivity.getSupportFragmentManager()).setTitle(R.string.video_play_url_error)
                    .setMessage((CharSequence) mActivity.getString(R.string.video_source_play)).setPositiveButtonText(R.string.positive_button)
                    .setNegativeButtonText(R.string.negative_button).setRequestCode(1004);

            builder.setTag("");
            SimpleDialogFragment tempDialog = builder.create();
            tempDialog.setButtonListener(this);
            builder.show(tempDialog);

            releaseVideoAndVideoView();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params mParams) {
        // DIALOG_PLAYT_REQ starts the full play path after the mobile-data prompt; 1004 opens the
        // source page through starWebPlay.
        switch (requestCode) {
            case DIALOG_PLAYT_REQ:
                initVideoAll();
                break;
            case 1004:
                starWebPlay(mVideoBean);
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params mParams) {
        switch (requestCode) {
            case DIALOG_PLAYT_REQ:
                if(mIsVideoLive){
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params mParams) {

    }

    @Override
    public void onPrepared(IMediaPlayer arg0) {
    }

    private void registerNetworkReceiver() {
        // Listens for connectivity changes and marks the helper registered, which allows error
        // dialogs.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mReceiver, mFilter);
        setIsRegist(true);
    }

    public void unregisterNetworkReceiver() {
        // Android throws IllegalArgumentException when the receiver is not registered, so this
        // should run once for each construction. The trace goes to the crash reporter only when it
        // is not empty.
        mActivity.unregisterReceiver(mReceiver);
        if(!TextUtils.isEmpty(logStr)){
            CrashReporter.getInstance().log(LogType.VIDEO_PLAY, logStr.toString());
        }
        setIsRegist(false);
    }

    // 网络切换
    private void NetworkChangeAndPlay(boolean isClickRefrush) {

        // When connected and nothing is playing, rebuilds the view and plays the chosen addresses,
        // then applies the bean's live flags to the new controller and view. Offline, a toast
        // appears only when the user tapped refresh.
        if (isConnect()) {
            if (mVideoView == null || !mVideoView.isPlaying()) {
                initVideoView();
                init();
                startPlay();
                if (mVideoBean != null) {
                    if ("0".equals(mVideoBean.getIs_live())) {
                        mediaController.setIsLive(false);
                        mVideoView.setIsLive(false);
                    } else if ("1".equals(mVideoBean.getIs_live())) {
                        mediaController.setIsLive(true);
                        mVideoView.setIsLive(true);
                    }
                }
            }
        } else {
            if (isClickRefrush) {
                showNetworkErrorDialog();
            }
        }
    }

    public boolean isConnect() {
        // True only when an active network exists, reports isConnected and is in state CONNECTED;
        // any exception counts as not connected.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) mActivity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String fetchLuaUrl(String source_url, final VideoBean bean) {
        // Runs on the task's worker thread and writes the address fields and mCurrentPosition from
        // there. An empty source fails, and an empty parser result counts as success with the
        // addresses left as they were; otherwise the result is success only if the JSON parses and
        // at least one address is set.
        String result = "";
        if (!TextUtils.isEmpty(source_url)) {
            videoParseUse = PARSE_USE_CLIENT;
            // 客户端请求解析
            String resultJson = VideoParserManage.getInstance(mActivity).parseVideo(source_url, bean.getId());
            VideoUtil.log("客户端解析结果 :" + resultJson, itemid);
            VideoLuaParserModel mVideoModel = null;
            if (!TextUtils.isEmpty(resultJson)) {
                // Starts as failure and turns to success only when parse does not throw.
                result = CLIENT_PARSE_FAIL;
                try {
                    VideoLuaBaseParser parser = new VideoLuaBaseParser();
                    mVideoModel = (VideoLuaParserModel) parser.parse(resultJson);
                    result = CLIENT_PARSE_SUCCESS;
                } catch (ParseException e) {
                }
                if (mVideoModel != null) {

                    // 获取解析后地址
                    if (!TextUtils.isEmpty(mVideoModel.getSd_url())) {
                        // Each quality missing from the parse falls back to the bean's direct
                        // field. Example: a parse with only sd leaves hd and shd as the bean's own
                        // hd and shd.
                        sd_url = mVideoModel.getSd_url();
                    } else {
                        sd_url = bean.getVideo_urls().getSd();
                    }
                    if (!TextUtils.isEmpty(mVideoModel.getHd_url())) {
                        hd_url = mVideoModel.getHd_url();
                    } else {
                        hd_url = bean.getVideo_urls().getHd();
                    }
                    if (!TextUtils.isEmpty(mVideoModel.getShd_url())) {
                        shd_url = mVideoModel.getShd_url();
                    } else {
                        shd_url = bean.getVideo_urls().getShd();
                    }
                }

                if (TextUtils.isEmpty(shd_url) && TextUtils.isEmpty(hd_url)
                        && TextUtils.isEmpty(sd_url)) {
                    result = CLIENT_PARSE_FAIL;
                    ToastUtil.showToast(mActivity, "该视频地址为空");
                }

                // Restores a saved position for the startPlay that follows.
                if (getVideoLastPosition(itemid) != 0) {
                    mCurrentPosition = getVideoLastPosition(itemid);
                }
            } else {
                result = CLIENT_PARSE_SUCCESS;
            }
        } else {
            result = CLIENT_PARSE_FAIL;
        }
        return result;
    }


    /**
     * Runs fetchLuaUrl off the UI thread and starts playback in onPostExecute on the UI thread; it
     * keeps its own bean, taken when the task is created.
     */
    class FetchVideoUrlTask extends AsyncTask<Void,String,String> {

        private String source_url;
        private VideoBean mVideoBean;

        public FetchVideoUrlTask(String source_url, VideoBean bean) {
            this.source_url = source_url;
            mVideoBean = bean;
        }

        @Override
        protected void onPreExecute() {
            logStr.append("开始客户端解析-->");
            VideoUtil.log("开始客户端解析" + " mode:" + mParseMode, itemid);
        }

        @Override
        protected  String doInBackground(Void... voids) {
            // Any exception from the parse counts as failure.
            String result = CLIENT_PARSE_FAIL;
            try {
                result = fetchLuaUrl(source_url,mVideoBean);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only mode "2" acts on the result; in mode "100", set by handPlayError, it plays
            // whatever addresses exist even after a failed parse.
            if (PARSE_TYPE_USE_CLIENT.equals(mParseMode)) {
                if (CLIENT_PARSE_FAIL.equals(result)) {
                    logStr.append("CLIENT_PARSE_FAIL-->");
                    showVideoErrorDilaog();
                } else if (CLIENT_PARSE_SUCCESS.equals(result)) {
                    logStr.append("CLIENT_PARSE_SUCCESS-->");
                    init();
                    startPlay();
                }
            } else {
                init();
                startPlay();
            }
        }
    }

    // 视频解析接口上报
    public void sendVideoParseReport(boolean isHandResult) {
        // Skipped for live beans; otherwise sends the item id, the last parse time ("0" when
        // empty) and the quality. mVideoBean must be non-null.
        logStr.append("onError切换清晰度到标清-->" + "isHandResult:" + isHandResult);
        if (mVideoBean != null && "1".equals(mVideoBean.getIs_live())) {// 视频直播无用户解析失败信息上报
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", itemid);

        params.put("params[parseTime]", TextUtils.isEmpty(mVideoBean.getLast_parse_time()) ? "0" : mVideoBean.getLast_parse_time());

        params.put("params[quality]", mCurrentQuality);
        mVideoWorkerDao.requestVideoParse(params, REQUEST_VIDEO_PARSER, tag, isHandResult);
    }

    private BroadcastReceiver mReceiver     = new BroadcastReceiver() {
                                                // On every connectivity change the position is saved
                                                // first. A mobile network for which NetworkUtil
                                                // reports a network but no Wi-Fi stops playback and
                                                // shows the overlay with a continue action; Wi-Fi
                                                // resumes through NetworkChangeAndPlay; no network
                                                // shows the overlay with a refresh action. The view
                                                // is released but kept, and NetworkChangeAndPlay
                                                // rebuilds whenever the view is absent or not
                                                // playing.
                                                @Override
                                                public void onReceive(Context context,
                                                        Intent intent) {
                                                    if (intent.getAction().equals(
                                                            ConnectivityManager.CONNECTIVITY_ACTION)) {
                                                        ConnectivityManager manager = (ConnectivityManager) mActivity
                                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        NetworkInfo activeNetInfo = manager
                                                                .getActiveNetworkInfo();

                                                        // 保存播放的位置
                                                        setVideoLastPosition(itemid);
                                                        if (activeNetInfo != null
                                                                && activeNetInfo.isAvailable()) {
                                                            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                                                boolean wifiConnInfo = NetworkUtil
                                                                        .isNetworkAvailable(mActivity);
                                                                boolean mediaConnected = NetworkUtil
                                                                        .isWifiConnected(mActivity);
                                                                if (wifiConnInfo
                                                                        && !mediaConnected) {// wifi切换为2/3G
                                                                    if (mVideoView != null) {
                                                                        mVideoView.stopPlayback();
                                                                        mVideoView.release();

                                                                    }
                                                                    if (mNetworkErrorLayout != null) {
                                                                        mNetworkErrorLayout
                                                                                .setVisibility(View.VISIBLE);
                                                                    }
                                                                    mTryRefresh.setText(mActivity
                                                                            .getString(R.string.contain_play));
                                                                    mTipView.setText(mActivity
                                                                            .getString(R.string.no_wifi_play));
                                                                }
                                                            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                                                                NetworkChangeAndPlay(false);
                                                            }
                                                        } else {
                                                            if (mNetworkErrorLayout != null) {
                                                                mNetworkErrorLayout
                                                                        .setVisibility(View.VISIBLE);
                                                            }
                                                            mTipView.setText(mActivity
                                                                    .getString(R.string.network_error_tip));
                                                            mTryRefresh.setText(mActivity
                                                                    .getString(R.string.refresh));
                                                            if (mVideoView != null) {
                                                                mVideoView.stopPlayback();
                                                                mVideoView.release();

                                                            }
                                                        }
                                                        // In full screen the back button appears so the user
                                                        // can return to portrait; both click listeners are
                                                        // set again on each broadcast.
                                                        if (mIsFullIsScreen) {
                                                            backBtn.setVisibility(View.VISIBLE);
                                                        }
                                                        backBtn.setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View arg0) {
                                                                if (mIsFullIsScreen) {
                                                                    backBtn.setVisibility(View.GONE);
                                                                    mActivity
                                                                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                                    resetScreen();
                                                                }
                                                            }
                                                        });
                                                        mTryRefresh
                                                                .setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View arg0) {
                                                                        // Refresh retries playback and toasts when still
                                                                        // offline.
                                                                        NetworkChangeAndPlay(true);
                                                                    }
                                                                });
                                                    }
                                                }
                                            };

    private Button  backBtn;

    private TextView mTryRefresh;
    private TextView mTipView;
    private RelativeLayout mNetworkErrorLayout;

    /**
     * Trace of steps appended across the class and sent to the crash reporter in
     * unregisterNetworkReceiver.
     */
    private StringBuilder logStr = new StringBuilder();
    /**
     * 播放控件
     */
    protected Handler playHandler     = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // The Handler is bound to the looper of the thread that
                                    // created the helper. MSG_PALY_VIDEO refreshes the view and
                                    // seeks to mCurrentPosition unless it is 0, no bean is set or
                                    // the stream is live; a failed seek is ignored.
                                    switch (msg.what) {
                                        case MSG_PALY_VIDEO:
                                            if (mVideoView != null) {
                                                mVideoView.requestFocus();
                                                mVideoView.refreshUI();
                                            }
                                            if (mCurrentPosition != 0 && mVideoBean != null && mVideoView != null && !mVideoView.isLive()) {
                                                try {
                                                    mVideoView.seekTo((int) mCurrentPosition);
                                                } catch (Exception e) {

                                                }
                                            }
                                            break;

                                        default:
                                            break;
                                    }

                                }

                            };

    public void resetScreen() {
        if (mediaController != null) {
            mediaController.resetScreen();
        }
    }

    protected Handler         checkPlayStateHandler = new Handler() {

                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            super.handleMessage(msg);
                                                            // Polls every 300 ms until the view plays, then ends
                                                            // the buffering state and stops polling. Example:
                                                            // playback that begins 1 s after startPlay is seen
                                                            // on the fourth poll, at 1200 ms.
                                                            if (mVideoView != null && mVideoView.isPlaying()) {
                                                                endMediaBuffer();
                                                                checkPlayStateHandler.removeMessages(MSG_CHECK_PALY_VIDEO);
                                                            } else {
                                                                checkPlayStateHandler.sendEmptyMessageDelayed(
                                                                        MSG_CHECK_PALY_VIDEO, MSG_CHECK_PALY_VIDEO_TIME);
                                                            }
                                                        };
                                                    };

    /**
     * Implemented by the host: addVideoView receives the frame's top offset from onPlayClick, and
     * removeVideoView detaches the frame.
     */
    public interface TopicVideoListener {
        public void addVideoView(int top);

        public void removeVideoView();
    }

}
