/*
 * Builds a two-part overlay controller for a video player and attaches it to a caller-supplied
 * RelativeLayout. The top bar holds the title, definition, error-report, back and web-play
 * controls, and the bottom bar holds play/pause, a seek bar and time labels. show() adds both bars
 * and hide() removes them, while a weakly held Handler schedules the auto-hide and a
 * once-per-second progress refresh. Playback goes through a MediaPlayerControl that must be set
 * with setMediaPlayer before the seek bar or pause button is used. Popups registered by key are
 * anchored and hidden together, and callers hear about clicks through the nested listener
 * interfaces.
 */
package com.evvenix.anzoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.ThemeUtil;
import com.evvenix.anzoplayer.R;
import com.evvenix.anzoplayer.utils.AndroidApiUtils;
import com.evvenix.anzoplayer.utils.StringUtils;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.DebugLog;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AndroidMediaController implements BaseMediaController {

	/**
	 * Auto-hide delay in milliseconds, used by show(), by touches on either bar, by the pause
	 * button and after a seek drag ends.
	 */
	private static final int sDefaultTimeout = 3000;
	/**
	 * Message codes for mHandler; its handleMessage acts only on FADE_OUT and SHOW_PROGRESS.
	 */
	private static final int FADE_IN = 0;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	/**
	 * Name of the SharedPreferences file that getVideoDefinition reads the saved default
	 * definition from.
	 */
	protected static final String PLAY_SETTING = "PLAY_SETTING";

	private Context mContext;
	private String tag = "AndroidMediaController";
	private MediaController.MediaPlayerControl mPlayer;

	private RelativeLayout mRoot;
	private View mTopMediaController;
	private View mBottomMediaController;
	/**
	 * Set to true when doPauseResume pauses and to false when it resumes; setPlayState and
	 * setPlayPauseState leave it unchanged.
	 */
	private boolean personPause;
	private boolean mIsLive = false;
	private boolean mIsLocalPlay = false;

	/**
	 * Popups keyed by "setting_controller" and "error_report_controller" through the setters;
	 * setAnchorView also recognises a "small_mediacontroller_bottom" key.
	 */
	private Map<String, APopupController> mControllers = new HashMap<String, APopupController>();
	private TextView mEpisodeName, mEpisodeSetting, mErrorReport, mCurrentTime, mEndTime;
	private SeekBar mProgress;
	/**
	 * When true, seeking happens while the thumb moves and the music stream is muted during the
	 * drag; when false, the seek is made once on release.
	 */
	private boolean mInstantSeeking = false;

	/**
	 * True while both bars are attached to mRoot; it stops show() from adding them twice and
	 * hide() from removing views that are not there.
	 */
	private boolean mShowing = false;
	/**
	 * True between the start and the end of a seek-bar drag; while set, setProgress returns early
	 * and the refresh loop does not reschedule itself.
	 */
	private boolean mDragging;
	private ImageButton mPauseButton, mBackBtn;
	private TextView mWebPlay;

	/**
	 * Duration in milliseconds from the last setProgress; it is 0 until the first refresh, so
	 * seeking earlier than that maps every position to 0.
	 */
	private long mDuration;

	private int mVideoViewWidth = 0;
	private int mVideoViewHeight = 0;

	private AudioManager mAM;

	// 定时器
	private Handler mHandler = new UpdateHandler(this);

	public View getmTopMediaController() {
		return mTopMediaController;
	}

	public void setmTopMediaController(View mTopMediaController) {
		this.mTopMediaController = mTopMediaController;
	}

	public boolean isPersonPause() {
		return personPause;
	}

	public TextView getEpisodeSettingText() {
		return mEpisodeSetting;
	}

	/**
	 * Both bars are inflated here but only attached by show(); if root is null, show and hide
	 * change no views.
	 */
	public AndroidMediaController(Context ctx, RelativeLayout root) {
		mContext = ctx;
		mRoot = root;
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		initControllerView();
	}

	private void initControllerView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout params come from show() each time the bar is
		// attached.
		mTopMediaController = inflater.inflate(R.layout.mediacontroller_top, null);
		mTopMediaController.setOnTouchListener(mOnTouchListener);
		mEpisodeSetting = (TextView) mTopMediaController.findViewById(R.id.episode_setting);
		// The label starts from the saved preference, not from the stream being played.
		mEpisodeSetting.setText(getVideoDefinition());
		mEpisodeSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is highlighted while its popup is open; the definition and hidden
				// callbacks below restore the normal look.
				ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.tv_definition), mEpisodeSetting);
				mEpisodeSetting.setBackgroundResource(R.drawable.definition_selected);
				// The popup is looked up at click time, so setSettingController can be called
				// after construction.
				EposideSettingController controller = (EposideSettingController) mControllers.get("setting_controller");
				if (controller == null) {
					return;
				}
				controller.setIDefinitionListener(new EposideSettingController.IDefinitionListener() {
					@Override
					public void onDefinitionChange(String definition) {
						// "hd" and "shd" get their own labels; any other value gets the
						// standard-definition label.
						if (definition.equals("hd")) {
							mEpisodeSetting.setText(mContext.getString(R.string.definition_hd));
						} else if (definition.equals("shd")) {
							mEpisodeSetting.setText(mContext.getString(R.string.definition_shd));
						} else {
							mEpisodeSetting.setText(mContext.getString(R.string.definition_sd));
						}
						ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.white), mEpisodeSetting);
						mEpisodeSetting.setBackgroundResource(R.drawable.definition_normal);
						// setBackgroundResource can replace padding with the drawable's own
						// padding, so the 3px right padding is set again after it.
						mEpisodeSetting.setPadding(0, 0, 3, 0);
					}
				});
				controller.setOnHiddenListener(new APopupController.OnHiddenListener() {
					@Override
					public void onHidden() {
						ThemeUtil.setTextColor(mContext.getResources().getColor(R.color.white), mEpisodeSetting);
						mEpisodeSetting.setBackgroundResource(R.drawable.definition_normal);
						mEpisodeSetting.setPadding(0, 0, 3, 0);
					}
				});
				if (controller != null) {
					controller.show(mEpisodeSetting);
				}
			}
		});

		mErrorReport = (TextView) mTopMediaController.findViewById(R.id.error_report);
		mErrorReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorReportController controller = (ErrorReportController) mControllers
						.get("error_report_controller");
				if (controller != null) {
					controller.show();
				}
			}
		});
		mEpisodeName = (TextView) mTopMediaController.findViewById(R.id.episode_name);
		mBackBtn = (ImageButton) mTopMediaController.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnBackClickListener != null) {
					mOnBackClickListener.onBackClick();
				}
			}
		});
		// 网页播放
		int resourceId = mContext.getResources().getIdentifier("web_play", "id", mContext.getPackageName());
		// The web-play view id is resolved by resource name at runtime rather than through a
		// generated R constant.
		mWebPlay = (TextView) mTopMediaController.findViewById(resourceId);
		mWebPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnWebPlayClickListener != null) {
					mOnWebPlayClickListener.OnWebPlayClick();
				}
			}
		});
		mBottomMediaController = inflater.inflate(R.layout.mediacontroller_bottom, null);
		mBottomMediaController.setOnTouchListener(mOnTouchListener);
		mPauseButton = (ImageButton) mBottomMediaController.findViewById(R.id.mediacontroller_play_pause);
		if (mPauseButton != null) {
			// Gives the pause button initial focus so key input starts on it.
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}
		mProgress = (SeekBar) mBottomMediaController.findViewById(R.id.mediacontroller_seekbar);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				mProgress.setOnSeekBarChangeListener(mSeekListener);
			}
			// Progress is measured in thousandths of the duration; for example, progress 250 on a
			// 200000 ms video stands for 50000 ms.
			mProgress.setMax(1000);
		}
		mEndTime = (TextView) mBottomMediaController.findViewById(R.id.mediacontroller_time_total);
		mCurrentTime = (TextView) mBottomMediaController.findViewById(R.id.mediacontroller_time_current);
	}

	/**
	 * Null is ignored, so an earlier registration under this key is kept.
	 */
	public void setSettingController(APopupController controller) {
		if (controller != null) {
			mControllers.put("setting_controller", controller);
		}
	}

	public void setErrorReportController(APopupController controller) {
		if (controller != null) {
			mControllers.put("error_report_controller", controller);
		}
	}

	public void setOnBackClickListener(OnBackClickListener listener) {
		this.mOnBackClickListener = listener;
	}

	public void setOnPlayClickListener(OnPlayClickListener listener) {
		this.mOnPlayClickListener = listener;
	}

	public void setOnShowDownloadRateListener(OnShowDownloadRateListener listener) {
		mOnShowDownloadRateListener = listener;
	}

	public void setOnWebPlayClickListener(OnWebPlayClickListener mOnWebPlayClickListener) {
		this.mOnWebPlayClickListener = mOnWebPlayClickListener;
	}

	/**
	 * A null or empty title leaves the current title in place.
	 */
	public void setMediaTitle(String title) {
		if (title != null && !"".equals(title)) {
			mEpisodeName.setText(title);
		}
	}

	/**
	 * Matches the tag exactly, so "HD" falls to the standard label here, while getVideoDefinition
	 * ignores case; a null tag also gives the standard label.
	 */
	public void setEpisodeSetting(String tag) {// 标清|高清|超清
		String episodeSetting = null;
		if (tag != null && tag.equals("shd")) {
			episodeSetting = " 超清";
		} else if (tag != null && tag.equals("hd")) {
			episodeSetting = " 高清";
		} else {
			episodeSetting = " 标清";
		}
		mEpisodeSetting.setText(episodeSetting);
	}

	/**
	 * Resets only the current time and the thumb; the end time and the bars' visibility stay as
	 * they were.
	 */
	public void onCompletion() {
		if (mCurrentTime != null) {
			mCurrentTime.setText("00:00");
		}
		if (mProgress != null) {
			mProgress.setProgress(0);
		}
		Toast.makeText(mContext, "播放结束", Toast.LENGTH_LONG).show();
	}

	// There are two scenarios that can trigger the seekbar listener to trigger:
	// The first is the user using the touchpad to adjust the posititon of the
	// seekbar's thumb (in which case onStartTrackingTouch is called)
	// The second is the user using the track ball to adjust the position of the
	// thumb
	// (in which case onStartTrackingTouch is NOT called, even if the thumb is
	// being dragged?).
	// In the second case the progress changed listener is simply called
	// directly.
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// show(3600000) keeps the bars up for an hour during the drag, and removing
			// SHOW_PROGRESS stops the refresh loop from moving the thumb under the finger.
			mDragging = true;
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mInstantSeeking) {
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
			DebugLog.log("onStartTrackingTouch");
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			// Maps the thumb back to milliseconds; for example, with mDuration 120000 and progress
			// 500 the position is 60000.
			long newposition = (mDuration * progress) / 1000;
			String time = StringUtils.generateTime(newposition);
			DebugLog.log("onProgressChanged-time=" + time + "newposition" + newposition + "mDuration=" + mDuration);

			if (mInstantSeeking) {
				// At progress 1000 the position equals the duration, so the seek backs off one
				// second, for example from 120000 to 119000 ms, instead of landing exactly on the
				// end.
				if (newposition == mDuration) {
					mPlayer.seekTo((int) (newposition - 1000));
				} else {
					mPlayer.seekTo((int) newposition);
				}
			}
			if (mCurrentTime != null) {
				mCurrentTime.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (!mInstantSeeking) {
				// Same per-mille mapping and end-of-stream back-off as in onProgressChanged,
				// applied once on release.
				long trackPos = (bar.getProgress() * mDuration) / 1000;
				if (trackPos == mDuration) {
					mPlayer.seekTo((int) (trackPos - 1000));
				} else {
					mPlayer.seekTo((int) trackPos);
				}
				DebugLog.log("onStopTrackingTouch-seekTo" + ((bar.getProgress() * mDuration) / 1000) + "mDuration" + mDuration + "trackPos="
						+ trackPos);
			}
			// Restores the normal timeout and unmutes on every release, whatever mInstantSeeking
			// is.
			show(sDefaultTimeout);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			// The SHOW_PROGRESS message that show() just queued runs after this method returns,
			// when mDragging is already false, so the refresh loop starts again.
			mDragging = false;
		}
	};

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The state is toggled first, so the listener is told the new state: onPlayClick if
			// playback is now running, onPauseClick if it is now paused.
			doPauseResume();
			show(sDefaultTimeout);
			if (mOnPlayClickListener != null) {
				if (mPlayer.isPlaying()) {
					mOnPlayClickListener.onPlayClick();
				} else {
					mOnPlayClickListener.onPauseClick();
				}
			}
		}
	};

	/**
	 * Holds the controller weakly so queued messages do not keep it alive; once it is collected,
	 * messages are dropped.
	 */
	private static class UpdateHandler extends Handler {
		private final WeakReference<AndroidMediaController> mControler;

		public UpdateHandler(AndroidMediaController controller) {
			mControler = new WeakReference<AndroidMediaController>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			AndroidMediaController controller = mControler.get();
			if (controller == null) {
				return;
			}
			switch (msg.what) {
			case FADE_OUT:
				controller.hide();
				break;
			case SHOW_PROGRESS:
				long pos = controller.setProgress();
				DebugLog.log("position=" + pos);
				// The loop goes on only while the bars are shown and no drag is in progress;
				// hide() removes any pending refresh.
				if (!controller.mDragging && controller.mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					// Schedules the next tick at the next whole second of playback; for example,
					// at position 3400 ms the delay is 600 ms.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					controller.updatePausePlay();
				}
				break;
			}
		}
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		// Syncs the play/pause icon with the new player straight away.
		updatePausePlay();
	}

	public void setLocalPlay(boolean isLocal) {
		mIsLocalPlay = isLocal;
	}

	public boolean isLocalPlay() {
		return mIsLocalPlay;
	}

	/**
	 * Hides the error-report button.
	 */
	public void hiddenSettingOperate() {
		if (mErrorReport != null) {
			mErrorReport.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the definition button.
	 */
	public void hiddenErrorOperate() {
		if (mEpisodeSetting != null) {
			mEpisodeSetting.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless a network is available or playback is local.
	 */
	public void show() {
		if (NetworkUtil.isNetworkAvailable(mContext) || mIsLocalPlay) {
			show(sDefaultTimeout);
		}
	}

	/**
	 * Show the controller on screen. It will go away automatically after
	 * 'timeout' milliseconds of inactivity.
	 *
	 * @param timeout
	 *            The timeout in milliseconds. Use 0 to show the controller
	 *            until hide() is called.
	 */
	public void show(int timeout) {
		DebugLog.log("show");
		// Both bars are attached once, each as wide as the screen, one pinned to the top and one
		// to the bottom.
		if (!mShowing && mRoot != null) {
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(BroadcastActions.getScreenWidth(mContext),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mRoot.addView(mTopMediaController, topParams);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BroadcastActions.getScreenWidth(mContext),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mRoot.addView(mBottomMediaController, params);
			mShowing = true;
		}
		// The cast requires mContext to be an Activity, and the status bar is hidden on every
		// call, even when the bars are already shown.
		BroadcastActions.hideStatusBar((Activity) mContext);
		updatePausePlay();

		// While playing, the refresh loop starts; otherwise only the buffer indicator is updated,
		// as percent times 10 on the 0–1000 scale, so 45% becomes 450.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		} else if (mProgress != null && mPlayer != null && !mIsLocalPlay) {
			mProgress.setSecondaryProgress(10 * mPlayer.getBufferPercentage());
		}
		// Live streams hide the seek bar and both time labels; other streams show them again.
		if (mIsLive) {
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
				mEndTime.setVisibility(View.GONE);
				mCurrentTime.setVisibility(View.GONE);
			}
		} else {
			mProgress.setVisibility(View.VISIBLE);
			mEndTime.setVisibility(View.VISIBLE);
			mCurrentTime.setVisibility(View.VISIBLE);
		}
		// A nonzero timeout replaces any pending fade-out, so each call restarts the countdown.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}

		// The download-rate listener is told on every show, and again on every hide, even when the
		// visible state does not change.
		if (mOnShowDownloadRateListener != null) {
			mOnShowDownloadRateListener.showDownloadRate();
		}
	}

	public void hide() {
		DebugLog.log("hide");
		// Stops the refresh loop, detaches both bars and hides every registered popup; the popups
		// stay registered.
		if (mShowing && mRoot != null) {
			mHandler.removeMessages(SHOW_PROGRESS);
			mRoot.removeView(mTopMediaController);
			mRoot.removeView(mBottomMediaController);
			removeAllPopupController();
			mShowing = false;
		}
		if (mOnShowDownloadRateListener != null) {
			mOnShowDownloadRateListener.hidenDownloadRate();
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Returns the playback position in milliseconds, or 0 with no player or during a drag; for
	 * example, position 30000 of duration 120000 sets progress to 250, and a duration of 0 or less
	 * leaves the thumb where it is.
	 */
	private long setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				DebugLog.log("pos=" + pos + ",position=" + position + ",duration=" + duration);
				mProgress.setProgress((int) pos);
			}
			if (!mIsLocalPlay) {
				mProgress.setSecondaryProgress(10 * mPlayer.getBufferPercentage());
			}
		}
		// Stored even when the duration is not positive, so later seeks use whatever value the
		// player last reported.
		mDuration = duration;
		if (mEndTime != null) {
			mEndTime.setText(StringUtils.generateTime(mDuration));
		}

		if (mCurrentTime != null) {
			mCurrentTime.setText(StringUtils.generateTime(position));
		}
		DebugLog.log(StringUtils.generateTime(position));
		return position;
	}

	@Override
	public void setAnchorView(View view) {
		// Gives each popup a size by its key: the error report gets 300x200 dp, the small bottom
		// bar 300x50 dp and all others wrap content.
		Set<Map.Entry<String, APopupController>> set = mControllers.entrySet();
		for (Map.Entry<String, APopupController> entry : set) {
			APopupController controller = entry.getValue();
			Log.i(tag, "entry.getKey():" + entry.getKey());
			if (controller != null) {
				if ("error_report_controller".equals(entry.getKey())) {
					controller.setAnchorView(view, AndroidApiUtils.dip2px(mContext, 300), AndroidApiUtils.dip2px(mContext, 200));
				} else if ("small_mediacontroller_bottom".equals(entry.getKey())) {
					controller.setAnchorView(view, AndroidApiUtils.dip2px(mContext, 300), AndroidApiUtils.dip2px(mContext, 50));
				} else {
					controller.setAnchorView(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
			}
		}
	}

	/**
	 * Hides every registered popup without unregistering it.
	 */
	public void removeAllPopupController() {
		APopupController controller = null;
		Set<Map.Entry<String, APopupController>> set = mControllers.entrySet();
		Iterator<Map.Entry<String, APopupController>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, APopupController> entry = it.next();
			controller = entry.getValue();
			if (controller != null) {
				controller.hide();
			}
		}
	}

	/**
	 * Sets the icon from the player's real state; it does nothing before setMediaPlayer.
	 */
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

	/**
	 * Shows the pause icon whatever the player's state.
	 */
	public void setPlayPauseState() {
		if (mPauseButton != null) {
			mPauseButton.setImageResource(R.drawable.mediacontroller_pause);
		}
	}

	/**
	 * Shows the play icon whatever the player's state.
	 */
	public void setPlayState() {
		if (mPauseButton != null) {
			mPauseButton.setImageResource(R.drawable.mediacontroller_play);
		}
	}

	/**
	 * Toggles playback and records the result in personPause.
	 */
	public void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			personPause = true;
		} else {
			mPlayer.start();
			personPause = false;
		}
		updatePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the pause button and the seek bar are enabled or disabled; the top-bar buttons are
		// not affected.
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
	}

	/**
	 * Any touch on either bar restarts the auto-hide countdown; returning true consumes the event
	 * so it does not reach the views beneath.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			show(sDefaultTimeout);
			return true;
		}
	};

	private OnPlayClickListener mOnPlayClickListener;

	private OnWebPlayClickListener mOnWebPlayClickListener;

	public void setIsLive(boolean isLive) {
		mIsLive = isLive;
	}

	public boolean isLive() {
		return mIsLive;
	}

	@Override
	public void setVideoViewWidth(int width) {
		mVideoViewWidth = width;
	}

	@Override
	public void setVideoViewHeight(int height) {
		mVideoViewHeight = height;
	}

	@Override
	public void HideWebPlay() {
		if (mWebPlay != null) {
			mWebPlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads DEFAULT_TYPE from PLAY_SETTING and ignores case; a missing or unknown value gives the
	 * standard-definition label.
	 */
	public String getVideoDefinition() {
		String videoDefinition = "";
		SharedPreferences sp = mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
		videoDefinition = sp.getString("DEFAULT_TYPE", "");
		if (!StringHelper.isEmpty(videoDefinition) && "shd".equalsIgnoreCase(videoDefinition)) { // 超清
			videoDefinition = " 超清";
		} else if (!StringHelper.isEmpty(videoDefinition) && "hd".equalsIgnoreCase(videoDefinition)) { // 高清
			videoDefinition = " 高清";
		} else { // 标清
			videoDefinition = " 标清";
		}
		return videoDefinition;
	}

	private OnBackClickListener mOnBackClickListener;
	private OnShowDownloadRateListener mOnShowDownloadRateListener;

	/**
	 * Called when the top bar's back button is clicked.
	 */
	public interface OnBackClickListener {

		void onBackClick();
	}

	/**
	 * Called at the end of every show() and hide(), so the implementation should accept repeated
	 * calls.
	 */
	public interface OnShowDownloadRateListener {

		void showDownloadRate();

		void hidenDownloadRate();
	}

	/**
	 * Called after the pause button has toggled playback, with the resulting state.
	 */
	public interface OnPlayClickListener {

		void onPlayClick();

		void onPauseClick();
	}

	/**
	 * Called when the web-play button is clicked.
	 */
	public interface OnWebPlayClickListener {
		void OnWebPlayClick();
	}
}
