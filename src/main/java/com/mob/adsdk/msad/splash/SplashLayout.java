/*
 * Builds and runs a full-screen splash ad inside an Activity. downloadResources fetches and caches
 * the first material file on a background executor. bindAd then lays out a video or image view, a
 * logo and a skip view in an NADContainer and binds a SplashAdHolder with a countdown timer. Load,
 * tick, click, exposure, error and close events go to the SplashAdController. Closing comes from
 * the timer finishing or a skip tap, and is deferred while the activity is paused.
 */
package com.mob.adsdk.msad.splash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.bridge.ADTracker;
import com.mob.adsdk.bridge.AdCache;
import com.mob.adsdk.bridge.AdFileCache;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.bridge.LifecycleHelper;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.msad.TouchRecorder;
import com.mob.adsdk.msad.nativ.MediaViewAD;
import com.mob.adsdk.msad.nativ.NADContainer;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ResourceIdHelper;
import com.mob.adsdk.utils.UICallback;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.adsdk.widget.GifImageView;
import com.mob.adsdk.widget.ViewDispatchTouchListener;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

import java.util.List;

/**
 * <p>
 * 开屏广告样式
 */
public final class SplashLayout implements View.OnClickListener,
		ADTracker, MediaViewAD.MediaListener, SkipView.OnSkipListener,
		ViewDispatchTouchListener {

	/**
	 * 开屏广告默认展示时长毫秒数
	 */
	private static int countdownMillis = 5000;
	private boolean videoLoaded = false;
	private boolean paused = false;
	/**
	 * Set by every finishAd call; while paused it marks a close that onResumed must complete.
	 */
	private boolean showPending = false;
	/**
	 * Makes sure notifyClosed fires at most once, even if finishAd runs again.
	 */
	private boolean closed = false;
	/**
	 * Set on the first tick so checkSkipRunnable is scheduled only once.
	 */
	boolean tickStarted = false;
	private boolean autoStart = true;
	private Activity activity;
	private CountDownTimer countDownTimer;

	/**
	 * 视频播放View
	 */
	private MediaViewAD mediaView;
	private GifImageView gifView;
	/**
	 * <p>
	 * Logo View
	 */
	private ImageView logoView;
	/**
	 * <p>
	 * 跳过 View
	 */
	View skipView;
	private AdContext adData;
	private LifecycleHelper lifecycleHelper;
	SplashAdController listener;
	private NADContainer container;
	SplashAdHolder adHolder;
	public TouchRecorder touchRecorder;

	public SplashLayout(Activity act) {
		this.activity = act;
		this.touchRecorder = new TouchRecorder();
		// Registers for this activity's lifecycle callbacks; onDestroyed unregisters.
		if (lifecycleHelper == null) {
			lifecycleHelper = new LifecycleHelper();
			lifecycleHelper.register(act, this);
		}
	}

	/**
	 * 通知广告数据加载完成
	 */
	private void notifyLoaded() {
		// Video ads reach here from onVideoLoaded, while image and GIF ads reach it from bindAd
		// after decoding. With autoStart false the holder is not shown here.
		if (listener != null) {
			listener.bindAd(adHolder);
			if (autoStart) {
				adHolder.show();
			}
		}
	}

	public interface DownloadCallback {
		void done();

		void onError();
	}

	final void finishAd() {
		// Recorded before the paused check, so a skip or timer end that happens in the background
		// is replayed by onResumed.
		showPending = true;
		if (paused) {
			return;
		}

		if (!closed) {
			closed = true;
			if (listener != null) {
				listener.notifyClosed();
			}
		}

		// Runs on every call that is not paused; countDownTimer is created in bindAd, so this
		// relies on bindAd having reached that point.
		countDownTimer.cancel();
	}

	/**
	 * 开屏自定义控件，绑定广告数据
	 *
	 * @param data           广告数据结构
	 * @param l              开屏监听
	 * @param skipView       开屏跳过控件
	 * @param autStartString 是否自动展示
	 */
	public final void bindAd(AdContext data, SplashAdController l, View skipView, boolean autStartString) {
		// A missing or empty local file fails with 204 before any field is set, reporting through
		// l because listener is not yet assigned.
		if (data.localPath == null || TextUtils.isEmpty(data.localPath)) {
			l.notifyError(204, "没有广告 ");
			return;
		}
		this.adData = data;
		this.autoStart = autStartString;
		this.listener = l;
		if (skipView == null) {
			this.skipView = new SkipView(adData.container.getContext());
		} else {
			this.skipView = skipView;
		}
		// onClick uses this id to send skip-view taps to finishAd.
		this.skipView.setId(ResourceIdHelper.getResId(activity, "id", "splash_skip"));
		this.countDownTimer = new CountDownTimer(countdownMillis, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					if (SplashLayout.this.skipView instanceof SkipView) {
						// The cast applies before the division: with 4980 ms left, 4980 / 1000 =
						// 4, so the label shows whole seconds remaining.
						int sec = (int) millisUntilFinished / 1000;
						((SkipView) SplashLayout.this.skipView).setText("跳过 | " + sec);
					}
					listener.notifyTick(millisUntilFinished);
				}

				// The first tick posts checkSkipRunnable 500 ms later on the ad view.
				if (!tickStarted && adHolder != null) {
					tickStarted = true;
					adHolder.getAdView().postDelayed(checkSkipRunnable, 500);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					// Reports play duration before closing, measured from the start time set in
					// onVideoStart.
					listener.reportPlayDuration(adHolder);
				}
				finishAd();
			}
		};
		container = new NADContainer(activity);
		container.setDispatchTouchListener(this);
		adHolder = new SplashAdHolder(this.adData);
		adHolder.bind(container, countDownTimer);
		if (this.adData.ad.showType == 2) {
			mediaView = new MediaViewAD(this.activity);
			mediaView.setId(ResourceIdHelper.getResId(activity, "id", "splash_ad"));
			mediaView.setMode(MediaViewAD.MediaViewMode.FULL_SCREEN);
			mediaView.turnOff();
			mediaView.setMediaListener(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
			lp.gravity = Gravity.CENTER;
			container.addView(mediaView, lp);

			// Only .mp4 files are played; anything else releases the player and reports 211 before
			// the logo or skip view is added.
			if (!this.adData.localPath.endsWith(".mp4")) {
				mediaView.release();
				if (listener != null) {
					listener.notifyError(211, "内容加载出错");
				}
				return;
			}

			mediaView.setVideoPath(this.adData.localPath);
			mediaView.start();
			mediaView.setOnClickListener(this);
		} else {
			gifView = new GifImageView(activity);
			gifView.setId(ResourceIdHelper.getResId(activity, "id", "splash_iv"));
			gifView.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.adData.container.getWidth(), this.adData.container.getHeight());
			lp.gravity = Gravity.CENTER;
			container.addView(gifView, lp);
			if (this.adData.localPath.endsWith(".gif")) {
				boolean decoded = true;
				// Decoding errors are caught as Throwable and reported as 211; notifyLoaded runs
				// only when decoding succeeded.
				try {
					Movie movie = Movie.decodeFile(this.adData.localPath);
					gifView.setMovie(movie);
				} catch (Throwable t) {
					decoded = false;
					if (listener != null) {
						MobAdLogger.i(t.getMessage());
						listener.notifyError(211, "内容加载出错");
					}
				}
				if (decoded) {
					notifyLoaded();
				}
			} else {
				boolean decoded = true;
				try {
					Bitmap bitmap = BitmapHelper.getBitmap(this.adData.localPath);
					gifView.setImageBitmap(bitmap);
				} catch (Throwable t) {
					decoded = false;
					if (listener != null) {
						MobAdLogger.i(t.getMessage());
						listener.notifyError(211, "内容加载出错");
					}
				}
				if (decoded) {
					notifyLoaded();
				}
			}
			gifView.setOnClickListener(this);
		}

		// For image ads this runs after notifyLoaded, so the logo and skip view join the container
		// after the ad may already be shown.
		logoView = new ImageView(activity);
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		logoView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
				ResourceIdHelper.getDrawableId(activity, "madsdk_logo")));
		logoView.setBackgroundColor(Color.parseColor("#66000000"));
		FrameLayout.LayoutParams logoLps = new FrameLayout.LayoutParams(
				ResHelper.dipToPx(activity, 36), ResHelper.dipToPx(activity, 12));
		logoLps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		container.addView(logoView, logoLps);

		// 如果是广告模板自实现的控件，将跳过也添加到布局中
		if (this.skipView instanceof SkipView) {
			// A view can have only one parent, so it is detached from any earlier container first.
			if (this.skipView.getParent() != null) {
				((ViewGroup) this.skipView.getParent()).removeView(this.skipView);
			}
			container.addView(this.skipView);
			((SkipView) this.skipView).setOnSkipListener(this);
		}

		// Replaces any click listener already on the skip view, including SkipView's own debounced
		// one, so taps reach onClick and match the splash_skip id.
		this.skipView.setOnClickListener(this);
	}

	/**
	 * <p>
	 * 启动一个线程先将广告物料资源下载下来
	 */
	public final void downloadResources(final AdResponse response, final DownloadCallback cb) {
		AdLogUploader.executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Only the first material URL is used; an empty list throws and reaches
					// onError like any other failure.
					String url = response.materialUrls.get(0);
					int showType = response.showType;
					String value;
					if (showType == 2) {
						value = AdFileCache.downloadVideo(activity, url);
					} else {
						if (url.endsWith("gif")) {
							value = AdFileCache.downloadGif(activity, url);
						} else {
							String cachesDir = ResHelper.getCachePath(activity, "images");
							// A non-empty result is a file name inside the images cache dir, so
							// the cached copy is reused instead of downloaded again.
							String out = AdFileCache.findCachedFile(cachesDir, url);
							if (!out.isEmpty()) {
								value = cachesDir + out;
							} else {
								value = BitmapHelper.downloadBitmap(activity, url);
							}
						}
					}
					// Lifetime is minutes converted to milliseconds, e.g. 30 * 60 * 1000 =
					// 1,800,000 ms.
					AdCache.put(response.adId, value, response.cacheMinutes * 60 * 1000, showType);
					HandlerBridge.getInstance().post(new UICallback() {
						@Override
						public void onDone() {
							if (cb != null) {
								cb.done();
							}
						}
					});
				} catch (Throwable t) {
					HandlerBridge.getInstance().post(new UICallback() {

						@Override
						public void onDone() {
							if (cb != null) {
								cb.onError();
							}
						}
					});
				}
			}
		});
	}

	@Override
	public final void onDispatchTouchEvent(MotionEvent ev) {
		// Records every touch the container dispatches, so taps anywhere in the splash reach the
		// recorder, not only those on clickable views.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				MobAdLogger.d("SplashLayout touch down");
				touchRecorder.onTouchDown(ev);
				break;
			case MotionEvent.ACTION_UP:
				MobAdLogger.d("SplashLayout touch up");
				touchRecorder.width = container.getWidth();
				touchRecorder.height = container.getHeight();
				touchRecorder.onTouchUp(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				touchRecorder.moved = true;
				break;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceIdHelper.getResId(activity, "id", "splash_iv")
				|| id == ResourceIdHelper.getResId(activity, "id", "splash_ad")) {
			// Visibility and the recorded touch data are merged into clickParams before
			// notifyClick hands the holder to the click handler.
			touchRecorder.visible = ViewUtils.isViewVisible(view);
			adData.clickParams.putAll(touchRecorder.toParams());
			if (listener != null) {
				listener.notifyClick();
			}
		} else if (id == ResourceIdHelper.getResId(activity, "id", "splash_skip")) {
			finishAd();
		}
	}

	@Override
	public void onCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onStarted(Activity activity) {
	}

	@Override
	public void onResumed(Activity activity) {
		// A resume counts only when this app's process is listed with foreground importance; a
		// null process list is treated as background.
		ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String key = activity.getApplicationContext().getPackageName();
		boolean isForeground = false;
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(key) && process.importance
						== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
					break;
				}
			}
		}

		if (!isForeground) {
			return;
		}

		// Callbacks for other activities are ignored; a close deferred while paused is completed
		// here.
		if (activity == this.activity) {
			paused = false;
			if (showPending) {
				finishAd();
			}
		}
	}

	@Override
	public void onPaused(Activity act) {
		if (act == activity) {
			paused = true;
		}
	}

	@Override
	public void onStopped(Activity act) {
	}

	@Override
	public void onDestroyed(Activity act) {
		if (act == activity) {
			// Removes the pending visibility check, stops the countdown, drops the lifecycle
			// registration and releases the player so nothing fires after the activity is gone.
			if (adHolder != null && adHolder.getAdView() != null) {
				adHolder.getAdView().removeCallbacks(checkSkipRunnable);
			}
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			if (lifecycleHelper != null) {
				lifecycleHelper.unregister(this);
			}
			if (mediaView != null) {
				mediaView.release();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Activity act, Bundle outState) {
	}

	@Override
	public void onSkip() {
		finishAd();
	}

	@Override
	public void onVideoLoaded() {
		// Repeated load callbacks bind and show the ad only once.
		if (!videoLoaded) {
			videoLoaded = true;
			notifyLoaded();
		}
	}

	@Override
	public void onVideoStart() {
		if (listener != null) {
			listener.reportVideoStart(adHolder);
		}
	}

	@Override
	public void onVideoCompleted() {

	}

	@Override
	public void onVideoError() {
		if (listener != null) {
			listener.notifyError(221, "视频内容加载出错");
		}
	}

	@Override
	public void onVideoStop() {
	}

	@Override
	public void onVideoPause() {
	}

	@Override
	public void onVideoResume() {
	}

	/**
	 * <p>
	 * 检测跳过是否真实可见并回调广告展示
	 */
	Runnable checkSkipRunnable = new Runnable() {
		public void run() {
			if (listener == null) {
				return;
			}
			// Reports 215 only for a caller-supplied skip view that is both not VISIBLE and not
			// shown; a built-in SkipView always goes on to the exposure check.
			if (!(skipView instanceof SkipView) && skipView.getVisibility() != View.VISIBLE
					&& !skipView.isShown()) {
				listener.notifyError(215, "跳过视图不可见，请检查");
			} else {
				boolean isShow = false;
				// Exposure is reported only when the screen check and both visibility checks pass
				// for the video view, or for the image view when there is no video.
				if (mediaView != null) {
					isShow = ViewUtils.isScreenOn2(mediaView) &&
							ViewUtils.isViewVisible(mediaView) &&
							ViewUtils.isVisibleInHierarchy(mediaView);
				} else {
					isShow = ViewUtils.isScreenOn2(gifView) &&
							ViewUtils.isViewVisible(gifView) &&
							ViewUtils.isVisibleInHierarchy(gifView);
				}
				if (isShow) {
					listener.reportExposure();
				}
			}
		}
	};
}
