/*
 * Drives an overlay of playback controls for a small video view: a top bar with title, back,
 * quality and error-report labels, plus one of two bottom bars, either the on-demand bar
 * (play/pause, seek bar, time, full-screen) or a video-live bar (pause, audience count, refresh,
 * full-screen). The two-argument constructor inflates all three views once; show() attaches the
 * top bar and the matching bottom bar to the root FrameLayout, and hide() detaches them. A weakly
 * held Handler runs two loops: FADE_OUT hides the bars after a timeout, and SHOW_PROGRESS
 * refreshes seek bar and time about once a second while playing and shown. Dragging the seek bar
 * pauses those ticks and seeks on release, while quality and error-report popups sit in a keyed
 * map and are anchored and hidden together.
 */
package com.evvenix.anzoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.ThemeUtil;
import com.evvenix.anzoplayer.R;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.anzoplayer.utils.StringUtils;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.DensityUtil;
import com.evvenix.support.component.util.StringHelper;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class VideoSmallMediaController  implements  BaseMediaController{
    private static final String TAG = VideoSmallMediaController.class.getName();
    private Context mContext;
    private MediaController.MediaPlayerControl mPlayer;
    private View mTopMediaController;
    private View mBottomMediaController;
    private boolean mShowing;
    /**
     * Milliseconds the bars stay up after show() before FADE_OUT hides them; every touch or button
     * press restarts this delay.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Message what codes for mHandler; UpdateHandler acts on FADE_OUT and SHOW_PROGRESS.
     */
    private static final int FADE_IN = 0;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private ImageButton mPauseButton; //暂停/播放按钮
    private ImageButton mAllScreenButton;  //全屏按钮

    private ImageView mRefreshButton; //刷新按钮
    private TextView mRtAudienceTv; //右侧当前观看人数
    private TextView mLeftAudienceTv;   //直播左按钮人数
    private ImageButton mVideoLivePauseBtn;    //直播右暂停
    private ImageButton mVideoLiveAllScreenBtn; //直播右按钮全屏
    private ImageButton mVideoLiveLeftPauseBtn; //直播左暂停

    /**
     * Raw audience string from the last setVideoLiveAudience call; show() formats it again into
     * both audience labels each time it attaches the live bar.
     */
    private String mVideoLiveAudience;


    private SeekBar mProgress; //播放进度
    private TextView mTime, mEpisodeName, mEpisodeSetting,mErrorReport; //播放时间，分集名称，设置分集，纠错
    private FrameLayout mRoot;
    /**
     * mDragging is true from seek-bar touch start to stop and halts progress ticks;
     * isShowTopController decides whether show() makes the top bar visible; mIsLive hides seek bar
     * and time; mIsVideoLive picks the live bottom bar.
     */
    private boolean mDragging,isShowTopController = false,mIsLive = false,mIsVideoLive = false;
    private String mCurrentQuality;
    /**
     * Duration in ms, written only by setProgress, so it stays 0 until the first tick; seek-bar
     * math converts thousandths against it.
     */
    private long mDuration;
    private OnBackClickListener mOnBackClickListener;
    private QualitySettingListener mQualitySettingListener; //清晰度的Listener
    private OnRefreshListener mVideoFreshListener;  //刷新直播源Listener
    /**
     * Popups keyed by "setting_controller" and "error_report_controller"; the click handlers look
     * them up by these exact keys.
     */
    private Map<String,APopupController> mControllers = new HashMap<String, APopupController>();
    private View.OnClickListener mOnAllScreenClickListener = null;
    protected static final String PLAY_SETTING = "PLAY_SETTING";
    /**
     * When true, seeking follows the thumb during a drag with the music stream muted; when false,
     * a single seek happens on release.
     */
    private boolean mInstantSeeking = false;
    private AudioManager mAM;

    /**
     * Overwritten with the screen width on each show(), and that width sizes both bars.
     */
    private int mVideoViewWidth = 0;

    public View getmTopMediaController() {
        return mTopMediaController;
    }

    public void setmTopMediaController(View mTopMediaController) {
        this.mTopMediaController = mTopMediaController;
    }

    private View mVideoLiveController;


    /**
     * Holds this controller only weakly; see UpdateHandler.
     */
    private Handler mHandler = new UpdateHandler(VideoSmallMediaController.this);



    private int mVideoViewHeight = 0;



    /**
     * Leaves context, root and every view null; only the two-argument constructor builds the
     * controls.
     */
    public  VideoSmallMediaController(){

    }

    public TextView getEpisodeSettingText() {
        return mEpisodeSetting;
    }


    public void setIsLive(boolean isLive) {
        this.mIsLive = isLive;
    }

    public boolean isLive(){
        return mIsLive;
    }

    /**
     * The context must be an Activity for the full-screen clicks and for show() with the top bar,
     * which cast it; root is the FrameLayout the bars are added to.
     */
    public VideoSmallMediaController( Context context, FrameLayout root) {
        this.mContext = context;
        this.mRoot = root;
        mAM = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        initControllerView();
    }

    /**
     * Inflates the top, on-demand bottom and video-live bottom layouts without a parent and wires
     * their listeners; nothing joins mRoot until show().
     */
    private void initControllerView(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTopMediaController = inflater.inflate(R.layout.small_mediacontroller_top,null);
        // Touches on a bar's background restart the fade timer and are consumed rather than passed
        // to the video below.
        mTopMediaController.setOnTouchListener(mOnTouchListener);
        mEpisodeSetting = (TextView)mTopMediaController.findViewById(R.id.episode_setting);
        // The label starts from the saved default quality, not from what the player reports.
        mCurrentQuality=getVideoDefinition();
        Log.i(TAG,"mCurrentQuality:"+mCurrentQuality);
        mEpisodeSetting.setText(mCurrentQuality);
        mEpisodeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the label while the quality popup is open; both callbacks below
                // restore the normal look.
                ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.tv_definition),mEpisodeSetting);
                mEpisodeSetting.setBackgroundResource(R.drawable.definition_selected);
                EposideSettingController controller = (EposideSettingController) mControllers.get("setting_controller");
                // With no setting controller registered the click ends here.
                if (controller == null) {
                    return;
                }
                // Listeners are reinstalled on every click: "hd" and "shd" map to their labels,
                // any other value to the standard label, then padding, color and background return
                // to normal.
                controller.setIDefinitionListener(new EposideSettingController.IDefinitionListener(){

                    @Override
                    public void onDefinitionChange(String quality) {
                        if(quality.equals("hd")){
                            mEpisodeSetting.setText(mContext.getString(R.string.definition_hd));
                        }else if(quality.equals("shd")){
                            mEpisodeSetting.setText(mContext.getString(R.string.definition_shd));
                        }else{
                            mEpisodeSetting.setText(mContext.getString(R.string.definition_sd));
                        }
                        mEpisodeSetting.setPadding(0,0,3,0);
                        ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.white),mEpisodeSetting);
                        mEpisodeSetting.setBackgroundResource(R.drawable.definition_normal);
                    }
                });
                // Restores the normal look whenever the popup hides.
                controller.setOnHiddenListener(new APopupController.OnHiddenListener() {
                    @Override
                    public void onHidden() {
                        mEpisodeSetting.setPadding(0,0,3,0);
                        ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.white),mEpisodeSetting);
                        mEpisodeSetting.setBackgroundResource(R.drawable.definition_normal);
                    }
                });
                if (controller != null) {
                    // mQualitySettingListener must be set before this click; the popup receives
                    // current and default quality and is placed against the label.
                    controller.show(mQualitySettingListener.getCurrentQuality(),mQualitySettingListener.getDefaultQuality(), mEpisodeSetting);
                }
            }
        });

        mErrorReport = (TextView)mTopMediaController.findViewById(R.id.error_report);
        mErrorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the error-report popup only if setErrorReportController registered one.
                ErrorReportController controller = (ErrorReportController) mControllers.get("error_report_controller");
                if (controller != null) {
                    controller.show();
                }
            }
        });

        mEpisodeName = (TextView)mTopMediaController.findViewById(R.id.episode_name);
        mBackBtn = (ImageButton)mTopMediaController.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    // Restores the full-screen button and the 70dp time margin before the listener
                    // runs, undoing what the portrait-to-landscape click changed.
                    resetScreen();
                    mOnBackClickListener.onBackClick();
                }
            }
        });


        mBottomMediaController = inflater.inflate(R.layout.small_mediacontroller_bottom,null);
        mBottomMediaController.setOnTouchListener(mOnTouchListener);
        mPauseButton = (ImageButton)mBottomMediaController.findViewById(R.id.mediacontroller_play_pause);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mAllScreenButton = (ImageButton)mBottomMediaController.findViewById(R.id.mediacontroller_all_screen);
        if (mAllScreenButton != null) {
            mAllScreenButton.requestFocus();
            mAllScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first; the orientation change is posted so it happens
                    // after this click handler returns.
                    if (mOnAllScreenClickListener != null) {
                        mOnAllScreenClickListener.onClick(v);
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Landscape returns to portrait. Portrait hides this button and cuts
                            // the time label's right margin to 10dp, then requests landscape;
                            // resetScreen later puts back the button and the 70dp margin.
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                try{
                                    mAllScreenButton.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams scLayoutParams = (RelativeLayout.LayoutParams) mTime.getLayoutParams();
                                    scLayoutParams.setMargins(0, DensityUtil.dipToPx(2,mContext), DensityUtil.dipToPx(10,mContext), 0);
                                }catch(Exception e){

                                }
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    });

                }
            });
        }
        mProgress = (SeekBar)mBottomMediaController.findViewById(R.id.mediacontroller_seekbar);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
            }
            // Progress is in thousandths of the duration, so 250 means a quarter through.
            mProgress.setMax(1000);
        }
        mTime = (TextView)mBottomMediaController.findViewById(R.id.mediacontroller_time);


           //视频直播
        mVideoLiveController = inflater.inflate(R.layout.video_live_mediacontroller_bottom, null);
        mRefreshButton = (ImageButton)mVideoLiveController.findViewById(R.id.video_live_controller_refresh);
        mRtAudienceTv = (TextView) mVideoLiveController.findViewById(R.id.video_live_right_audience);
        mLeftAudienceTv = (TextView)mVideoLiveController.findViewById(R.id.video_live_controller_audience);
        mVideoLivePauseBtn = (ImageButton)mVideoLiveController.findViewById(R.id.video_live_controller_pause);
        mVideoLiveAllScreenBtn = (ImageButton)mVideoLiveController.findViewById(R.id.video_live_controller_all);
        mVideoLiveLeftPauseBtn = (ImageButton)mVideoLiveController.findViewById(R.id.video_live_left_pause);
        // Both live pause buttons share mPauseListener with the on-demand bar, so all route
        // through doPauseResume.
        mVideoLivePauseBtn.setOnClickListener(mPauseListener);
        mVideoLiveLeftPauseBtn.setOnClickListener(mPauseListener);
        mVideoLiveAllScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnAllScreenClickListener!=null){
                    mOnAllScreenClickListener.onClick(v);
                }
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same orientation toggle as the on-demand button, without the layout
                        // changes.
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }

                    }
                });


            }
        });
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnRefreshListener must be called before the refresh button is tapped, since
                // the listener is called without a check.
                mVideoFreshListener.onRefreshVideo();
            }
        });
    }
    public void showSeekBar(){
        if(mProgress!=null){
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenSeekBar(){
        if(mProgress!=null){
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击全屏事件
     * @param v
     */
    public void setOnAllScreenClickListener(View.OnClickListener v){
        this.mOnAllScreenClickListener = v;
    }
    /**
     * Lays out the live bar per orientation: landscape shows left pause, right audience and
     * refresh on the live bottom color; portrait shows right pause, full-screen and left audience
     * on a transparent background.
     */
    public void videoLiveBottom(boolean islandscape){
        hiddenSeekBar();
        if(islandscape){
            mVideoLiveLeftPauseBtn.setVisibility(View.VISIBLE);
            mRtAudienceTv.setVisibility(View.VISIBLE);
            mRefreshButton.setVisibility(View.VISIBLE);
            mVideoLivePauseBtn.setVisibility(View.GONE);
            mVideoLiveAllScreenBtn.setVisibility(View.GONE);
            mLeftAudienceTv.setVisibility(View.GONE);

            ThemeUtil.setBackgroundColor( R.color.video_live_controller_bottom,mVideoLiveController);
        }else{
            mVideoLiveLeftPauseBtn.setVisibility(View.GONE);
            mRtAudienceTv.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.GONE);
            mVideoLivePauseBtn.setVisibility(View.VISIBLE);
            mVideoLiveAllScreenBtn.setVisibility(View.VISIBLE);
            mLeftAudienceTv.setVisibility(View.VISIBLE);

            ThemeUtil.setBackgroundColor(R.color.transparent,mVideoLiveController);

        }

    }


    public void setmIsVideoLive(boolean isVideoLive){
        this.mIsVideoLive = isVideoLive;
    }

    /**
     * Formats the count for both labels but stores the raw string, which show() formats again
     * later.
     */
    public void setVideoLiveAudience(String audience){
        if(mLeftAudienceTv!=null) mLeftAudienceTv.setText(formatAudience(audience));
        if(mRtAudienceTv!=null) mRtAudienceTv.setText(formatAudience(audience));
        this.mVideoLiveAudience = audience;
    }

    /**
     * 格式化观看人数
     * @param stringaudience
     * @return
     */
    private String formatAudience(String stringaudience){
        if(!TextUtils.isEmpty(stringaudience)){
            try {
                Float audience = Float.valueOf(stringaudience);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                if(audience > 10000f){
                    stringaudience = decimalFormat.format(audience / 10000f )+ "W";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return stringaudience;
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.mVideoFreshListener = listener;
    }

    /**
     * Icons follow the state before the toggle, which is why doPauseResume calls this first: while
     * playing it sets the play icon because the next step pauses.
     */
    private void updateVideoLivePause(){
        if(mVideoLivePauseBtn ==null || mVideoLiveLeftPauseBtn==null || mPlayer==null ){
            return;
        }
        if(mPlayer.isPlaying()){
            mVideoLivePauseBtn.setImageResource(R.drawable.video_live_play_icon);
            mVideoLiveLeftPauseBtn.setImageResource(R.drawable.video_live_play_icon);
        }else{
            mVideoLivePauseBtn.setImageResource(R.drawable.video_live_pause_icon);
            mVideoLiveLeftPauseBtn.setImageResource(R.drawable.video_live_pause_icon);
        }
    }


    public void setSettingController(APopupController controller) {
        // A null argument is ignored, so any earlier controller stays registered.
        if (controller != null) {
            mControllers.put("setting_controller", controller);
        }
    }

    public void setErrorReportController(APopupController controller) {
        if (controller != null) {
            mControllers.put("error_report_controller", controller);
        }

    }

    private ImageButton mBackBtn;

    public void setOnBackClickListener(OnBackClickListener l) {
        this.mOnBackClickListener = l;
    }

    public void setmQualitySettingListener(QualitySettingListener l) {
        this.mQualitySettingListener = l;
    }


    /**
     * A null or empty title keeps the one already shown.
     */
    public void setMediaTitle(String title) {
        if (title != null && !"".equals(title)) {
            mEpisodeName.setText(title);
        }
    }

    /**
     * Shows "00:00" over the last known duration and fills the bar to 1000, then tells the user
     * playback ended.
     */
    public void onCompletion() {
        if (mTime != null) {
            mTime.setText("00:00"+"/"+StringUtils.generateTime(mDuration));
        }
        if (mProgress != null) {
            mProgress.setProgress(1000);
        }
        Toast.makeText(mContext,"播放结束",Toast.LENGTH_LONG).show();
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        LogTool.e("show");
        mVideoViewWidth = BroadcastActions.getScreenWidth(mContext);
        // The mShowing guard keeps the same views from being added to mRoot twice; repeat calls
        // only refresh state and the timer.
        if (!mShowing && mRoot != null) {
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(mVideoViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            topLayoutParams.gravity = Gravity.TOP;
            if (isShowTopController) {
                mTopMediaController.setVisibility(View.VISIBLE);
            } else {
                mTopMediaController.setVisibility(View.GONE);

            }
            // Added even when GONE, so hide() removes the top bar in every case.
            mRoot.addView(mTopMediaController, topLayoutParams);

            FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(mVideoViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            bottomLayoutParams.gravity = Gravity.BOTTOM;

            // Live mode uses the live bar instead of the on-demand bar, hides the quality label
            // and refreshes both audience labels.
            if(mIsVideoLive){
                mRoot.addView(mVideoLiveController, bottomLayoutParams);
                mEpisodeSetting.setVisibility(View.GONE);
                mRtAudienceTv.setText(formatAudience(mVideoLiveAudience));
                mLeftAudienceTv.setText(formatAudience(mVideoLiveAudience));
            }else{
                mRoot.addView(mBottomMediaController, bottomLayoutParams);
            }

            mShowing = true;
        }
        // Runs on every call, so toggling mIsLive takes effect on the next show() even while
        // visible.
        if (mIsLive) {
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
            }

        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.VISIBLE);
            }
        }
        if (isShowTopController) {
            // Casts mContext to an Activity to apply full screen while the top bar is on.
            BroadcastActions.setFullScreen((Activity) mContext); // ensure that it's in full screen
        }
        updatePausePlay();
        // Starts the tick loop when playing. When paused with a known duration, only the buffered
        // bar changes: 40 percent buffered gives secondary progress 400.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else if (mDuration > 0 && mProgress != null) {
            if (mPlayer != null) {
                mProgress.setSecondaryProgress(10 * mPlayer.getBufferPercentage());
            }
        }

        // A timeout of 0 keeps the bars up until hide(); otherwise any pending fade is dropped so
        // only the latest call's delay counts.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }

    }

    public void showTopMediaController() {
        isShowTopController = true;
    }

    public void hidenTopMediaController() {
        isShowTopController = false;
    }

    @Override
    public void hide() {
        // Stops ticks and detaches both bottom bars, since show() added only one of them depending
        // on mIsVideoLive; open popups close with the bars.
        if (mShowing && mRoot != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mRoot.removeView(mTopMediaController);
            mRoot.removeView(mBottomMediaController);
            mRoot.removeView(mVideoLiveController);
            removeAllPopupController();
            mShowing = false;
        }


    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.mPlayer = player;
        // Syncs the play/pause icon with the new player's state.
        updatePausePlay();
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Maps the player position to thousandths: position 45000 over duration 180000 gives 250, and
     * 60 percent buffered gives secondary 600. Returns the position in ms for the tick delay, or 0
     * while dragging or with no player.
     */
    private long setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            // A zero or unknown duration leaves the bar untouched, but mDuration and the time text
            // are still written.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                LogTool.e("pos=" + pos);
                mProgress.setProgress((int) pos);
                mProgress.setSecondaryProgress(10 * mPlayer.getBufferPercentage());
            }

        }
        mDuration = duration;
        if (mTime != null) {
            mTime.setText(StringUtils.generateTime(position)+"/"+StringUtils.generateTime(mDuration));
        }
        LogTool.e(StringUtils.generateTime(position));
        return position;
    }

    /**
     * Anchors every registered popup to parent with wrap-content size.
     */
    @Override
    public void setAnchorView(View parent) {
        for (Map.Entry<String, APopupController> entry : mControllers.entrySet()) {
            APopupController apc = entry.getValue();
            if (apc != null) {
                apc.setAnchorView(parent, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void hiddenSettingOperate() {

    }

    @Override
    public void hiddenErrorOperate() {

    }


    @Override
    public void removeAllPopupController() {
        for (Map.Entry<String, APopupController> entry : mControllers.entrySet()) {
            APopupController apc = entry.getValue();
            if (apc != null) {
                apc.hide();
            }
        }
    }

    @Override
    public void updatePausePlay() {
        if (mPauseButton == null || mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.mediacontroller_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.mediacontroller_play);
        }
    }

    @Override
    public void setPlayPauseState(){
        if(mPauseButton!=null){
            mPauseButton.setImageResource(R.drawable.mediacontroller_pause);
        }

    }
    @Override
    public void setPlayState(){}


    @Override
    public void doPauseResume() {
        if(mIsVideoLive){
            updateVideoLivePause();
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        if(!mIsVideoLive){
            updatePausePlay();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }

        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }

    }

    //  ====================== Listener ===========================//
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            LogTool.e("onStartTrackingTouch");
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            long newposition = (mDuration * progress) / 1000L;
            String time = StringUtils.generateTime(newposition);
            LogTool.e("onProgressChanged-time=" + time + "newposition" + newposition + "mDuration=" + mDuration);
            if (mInstantSeeking) {
                // Dragging to 1000 gives exactly mDuration, which is replaced by one second before
                // the end.
                if (newposition == mDuration) {
                    mPlayer.seekTo((int) (newposition - 1000L));
                } else {
                    mPlayer.seekTo((int) newposition);
                }
            }
            if (mTime != null) {
                mTime.setText(time+"/"+ StringUtils.generateTime(mDuration));
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking, the single seek happens here, with the same one-second
            // pull-back at the very end.
            if (!mInstantSeeking) {
                long newposition = (mDuration * bar.getProgress()) / 1000L;
                if (mPlayer != null) {
                    if (newposition == mDuration) {

                        mPlayer.seekTo((int) (newposition - 1000L));
                    } else {
                        mPlayer.seekTo((int) newposition);

                    }
                }
                LogTool.e("onStopTrackingTouch-seekTo" + mDuration * bar.getProgress() / 1000 + "mDuration" + mDuration);


            }
            // show() restarts the 3 s fade and queues a SHOW_PROGRESS if the player is playing; it
            // runs after mDragging is cleared below, so the ticks go on.
            show(sDefaultTimeout);
            // Unmutes regardless of whether the drag muted the stream.
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
        }
    };

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles playback, then restarts the 3 s fade so the bars stay up after the tap.
            doPauseResume();
            show(sDefaultTimeout);
        }
    };


    /**
     * Shared by both bars: any touch restarts the fade timer and is consumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            show(sDefaultTimeout);
            return true;
        }
    };


    /**
     * Holds the controller through a WeakReference so queued messages don't keep it alive; once it
     * is collected, messages are dropped.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<VideoSmallMediaController> mControler;

        public UpdateHandler(VideoSmallMediaController mediaController) {
            mControler = new WeakReference<VideoSmallMediaController>(mediaController);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoSmallMediaController mediaController = mControler.get();
            if (mediaController == null) return;

            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    mediaController.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = mediaController.setProgress();
                    // The loop continues only while shown and not dragging. A delay of 1000 - pos
                    // % 1000 lands the next tick on a whole second: position 45300 gives 700 ms.
                    if (!mediaController.mDragging && mediaController.mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        mediaController.updatePausePlay();
                    }
                    break;

            }
        }
    }




    @Override
    public void setVideoViewWidth(int width) {
        mVideoViewWidth = width;
    }

    @Override
    public void setVideoViewHeight(int height) {
        mVideoViewHeight = height;
    }


    /**
     * Supplies the current and default quality strings passed to the setting popup on each tap.
     */
    public interface QualitySettingListener {
        String getCurrentQuality();

        String getDefaultQuality();
    }

    public interface OnBackClickListener {
        public void onBackClick();
    }


    public interface OnRefreshListener {
        public void onRefreshVideo();
    }


    @Override
    public void HideWebPlay() {

    }


    /**
     * Reads "DEFAULT_TYPE" from the PLAY_SETTING preferences and matches "shd" and "hd"
     * case-insensitively; a missing key or any other value gives the standard label. Each label
     * starts with a space.
     */
    public String getVideoDefinition() {
        String quality="";
        SharedPreferences sp = mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        quality = sp.getString("DEFAULT_TYPE", "");

        if (!StringHelper.isEmpty(quality) && "shd".equalsIgnoreCase(quality)) {
           return " 超清";
        } else if (!StringHelper.isEmpty(quality) && "hd".equalsIgnoreCase(quality)) {
            return " 高清";
        } else {
            return " 标清";
        }
    }

    /**
     * Undoes the portrait full-screen layout: shows the full-screen button again and sets the time
     * label's right margin back to 70dp.
     */
    public void resetScreen(){
        try{
            mAllScreenButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams scLayoutParams = (RelativeLayout.LayoutParams) mTime.getLayoutParams();
            scLayoutParams.setMargins(0, DensityUtil.dipToPx(2,mContext), DensityUtil.dipToPx(70,mContext), 0);
        }catch(Exception e){

        }
    }

}
