/*
 * Runs a full-screen rewarded video ad inside a host activity. The constructor builds a black
 * container with the video view, a countdown ring, a mute toggle and a prepared close button, and
 * makes it the activity's content. onAfterCreate looks the ad up by an int key from the bundle and
 * starts playback. The video view then calls onVideoStart, onVideoCompleted and the other media
 * methods, while the countdown's callBack drives quartile reporting. The progressStage counter
 * shared by these callbacks lets start, each quartile and completion report at most once and in
 * order; clicks go through onClick, and touches are recorded for the reports.
 */
package com.mob.adsdk.msad.reward;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.action.AdClickHandler;
import com.mob.adsdk.action.AdEventReporter;
import com.mob.adsdk.activity.ACEvent;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.msad.NativeAd;
import com.mob.adsdk.msad.TouchRecorder;
import com.mob.adsdk.msad.nativ.MediaViewAD;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ResourceIdHelper;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.adsdk.widget.ClickInterceptLayout;
import com.mob.adsdk.widget.CountdownView;
import com.mob.adsdk.widget.ViewDispatchTouchListener;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

public final class RewardPage implements View.OnClickListener, ACEvent, NativeAd, MediaViewAD.MediaListener, CountdownView.onListener, ViewDispatchTouchListener {
    /**
     * Null until onAfterCreate finds the ad; most callbacks dereference it through getAdSlot().
     */
    RewardVideoAD rewardAd;
    RewardVideoAdListener listener;
    Activity activity;
    /**
     * Created here and handed to the ad slot in onAfterCreate, so reports reading
     * getAdSlot().touchRecorder see the gestures recorded in onDispatchTouchEvent.
     */
    TouchRecorder touchRecorder;
    private CountdownView countdownView;
    private RelativeLayout container;
    /**
     * Built in the constructor but used only in showEndCard, so the close button is added to the
     * container only after playback ends or fails.
     */
    private RelativeLayout.LayoutParams closeLayoutParams;
    private MediaViewAD videoView;
    private ImageView muteButton;
    private ImageView closeButton;
    /**
     * A Configuration orientation value; landscape swaps which side of the video view fills its
     * parent.
     */
    private int orientation;
    /**
     * Set on completion (when a listener exists) or on error; it stops onResume from restarting
     * the video and unlocks the back key.
     */
    private boolean playCompleted = false;
    /**
     * Read from the video view in onVideoStart; callBack derives the quartile thresholds from it.
     */
    private int duration;
    /**
     * Tracking stage: 0 once the page is built, 1 after the start report, 2, 3 and 4 after the
     * first quarter, midpoint and third quarter, and -1 after the complete report so nothing fires
     * twice.
     */
    private int progressStage = -1;
    /**
     * Set at the first start; every later report sends elapsedRealtime minus this value. It stays
     * 0 until then.
     */
    long startTime;

    public RewardPage(final Activity activity, int orientationValue) {
        this.activity = activity;
        this.touchRecorder = new TouchRecorder();
        this.orientation = orientationValue;
        // The intercepting layout receives this page as its ViewDispatchTouchListener, which is
        // how onDispatchTouchEvent gets touches.
        container = new ClickInterceptLayout(this.activity, this);
        container.setBackgroundColor(Color.BLACK);

        videoView = new MediaViewAD(this.activity);
        videoView.setMode(MediaViewAD.MediaViewMode.REWARD);
        // Sound starts off; the first onVideoStart calls toggleMute, which flips this state.
        videoView.turnOff();
        videoView.setMediaListener(this);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Portrait fills the width and wraps the height, landscape the reverse; both are centered
        // in the container.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            videoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, videoParams);

        countdownView = new CountdownView(this.activity);
        // This id must be set before the mute button's LEFT_OF rule below refers to it.
        countdownView.setId(ResourceIdHelper.getResId(this.activity, "id", "reward_countdown"));
        countdownView.setStrokeWidth((float) ResHelper.dipToPx(this.activity, 2));
        countdownView.setStrokeColor(Color.argb(77, 255, 255, 255));
        countdownView.applyStyle();
        countdownView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        countdownView.setTextSize(ResHelper.dipToPx(this.activity, 14));
        LayoutParams countdownParams = new LayoutParams(ResHelper.dipToPx(this.activity, 30), ResHelper.dipToPx(this.activity, 30));
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        countdownParams.topMargin = ResHelper.dipToPx(this.activity, 15);
        countdownParams.rightMargin = ResHelper.dipToPx(this.activity, 20);
        container.addView(countdownView, countdownParams);

        muteButton = new ImageView(this.activity);
        muteButton.setId(ResourceIdHelper.getResId(this.activity, "id", "reward_btn_turn"));
        muteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Despite its name, closeBtnParams places the mute button: at the top, just left of the
        // countdown, with the same 15 dp top margin.
        LayoutParams closeBtnParams = new LayoutParams(ResHelper.dipToPx(this.activity, 30), ResHelper.dipToPx(this.activity, 30));
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeBtnParams.addRule(RelativeLayout.LEFT_OF, ResourceIdHelper.getResId(this.activity, "id", "reward_countdown"));
        closeBtnParams.topMargin = ResHelper.dipToPx(this.activity, 15);
        closeBtnParams.rightMargin = ResHelper.dipToPx(this.activity, 20);
        container.addView(muteButton, closeBtnParams);

        closeButton = new ImageView(this.activity);
        // onClick compares the clicked view's id against this name to treat the tap as a close.
        closeButton.setId(ResourceIdHelper.getResId(this.activity, "id", "reward_close"));
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setImageBitmap(ViewUtils.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAAbFBMVEUAAAAAAAD////p6eknJyf/\n//8MDAz///////8REREbGxs9PT11dXWlpaX39/f///////////////9qamoZGRksLCxQUFBkZGSL\ni4u/v7/Z2dny8vL///////////////////////////////8d9apUAAAAI3RSTlOAAE3qikd6JQV3\nc2hbVE5AKx4RoYZtY15YUVBORD48MhoKNpZmpn4AAAHhSURBVFjDpZfbloIwDEXPVFsoFwW830H/\n/x+HRMYRIQIr54EHl2eTNiVN8CMoLIPb5WyNsefLLShD6X/9gCJbmg8ts2IsIAwad4cRhIMAslsj\nyhLiOyB/2Q/JduMd4PxmmxxeiPwroLoa1iKNHVpycbowrGslAwr7tCcOPXLJE2ELCZAb1t5DkN8b\nVt4PyAwpjfBFUWpIWR/gbkg7DGhnSPcugN9/ijGo+NSKAe/rP0YYoejI+9AGFOz3GCXPhOIdUFmK\nP8JIRbQKW70B+PzEGK2YT9Q/IBf2fyAX+R8gtJR/TFJKiwgbQEC4CJMUkScgQBPAHhO1b0LAM4CF\nx0T5BYXAAKo/CVpardHReoWWEqpRBCgoANf2P2ZzfGg+e7QJjkIoakDWTcF6RoRP/2zdTURWA5Y9\nZ2hOBPGHRjGvASHlw0EiyH44coYoqX4CEkH2A1RpSwScA5kg+zkPAW71cwuZIPuxra03XOrnBjJB\n9mNTWy84108PmSD74WvrGZaTIBNkP6fBgnIByATZD/aqAeolqDdRnUb1QVIfZfXHpP6ctQVFXdLU\nRVVb1tUXi/pq016u6utd22BoWxx1k6Vt87SNprbVVTfb+nZfP3DoRx790KUf+/SDp3701Q/f6vH/\nFzOPJ4ULw0zxAAAAAElFTkSuQmCC\n"));
        // Pins the close button to the top-left corner, the opposite side from the countdown and
        // mute button.
        closeLayoutParams = new LayoutParams(ResHelper.dipToPx(this.activity, 30), ResHelper.dipToPx(this.activity, 30));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        closeLayoutParams.topMargin = ResHelper.dipToPx(this.activity, 15);
        closeLayoutParams.leftMargin = ResHelper.dipToPx(this.activity, 20);

        // The built container replaces whatever content the host activity had.
        this.activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Stage 0 marks the page as built; onVideoStart reports the start trackers only from this
        // stage.
        progressStage = 0;

        // Both buttons share onClick, which tells them apart by resource id.
        closeButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    /**
     * 切换静音按钮
     */
    private void toggleMute() {
        // Flips the sound and swaps the icon. Mute and unmute trackers are reported only when
        // progressStage is above 0. The toggle that onVideoStart makes on the first start runs
        // before the stage becomes 1, so it is not reported.
        if (videoView.isMute()) {
            videoView.turnOn();
            muteButton.setImageBitmap(ViewUtils.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAA51BMVEUAAAAAAAD///////9VVVUM\nDAzj4+MTExMeHh49PT339/f////////////////////////////+/v4SEhL5+fnt7e0aGhoEBAQs\nLCxQUFBkZGRycnJ4eHiLi4uioqKnp6e/v7/Z2dny8vL////////////////////////7+/vHx8dC\nQkIrKyv39/fw8PDa2tpiYmLe3t66urqzs7Ourq6MjIyHh4f////V1dWampqTk5NxcXFra2tPT09I\nSEg1NTXp6enl5eXOzs5bW1s/Pz/y8vLm5ubCwsK8vLyioqJ4eHgeHh7////ORlUAAAAATHRSTlOA\nAE1HmXrmdnJoTkA9KyceEQT9hPjthn5tY15cW1hVVFFQTkQyIxoKB/vRkov28N6e4cjEwbCtNtq3\ns6Ohl5SO6+fVm5Hy587JuqaHiSSVHgAAAuFJREFUWMOll2lX4jAUhu9QCxRZSssqm8paliICCiIu\nwq3fhXX8/97hiSUtHSLJ+8HOJwkD7lrEvgWotEg38t2lURC6WZ7+cEobF4wQM9dJs50mdNFAcU+X+1l\n9IsCgGJeSYRKyRfjAIXT8utmvZZSq1U1Vas3r0+IQiRgmGXTMm1NBY9UrZ1hY9lhOEBX2PKGCgFS\nGwyh6GGAQoKqlYIQpVpsRiEYkKODnTREKN2hk3JBgEc6dAUxuqLTHjnA8/+3GsRKu/XsAdz236RB\nQOkb6gcvQKfrVRCSSgm6GzBUyP7TIKg0sUIZugA0fzQQlkYzigMKPv8LxaLgAIoKiT98SR1iRPEI\nyBNcoAPukvZDiBvImjwFsA20IEBPBqJhBhNadAsU0Cf1E5T/94jLn3gRUheksvoUQPpPA3yaztFa\nQzIMAA3SowhAJxtQ/ebb+OMDIgBqhmYT0CJow0n/Pj8nB60MXEzBB1jfwUltWhJALeA5tDWQyVgB\n+AAVw+I/NWoDjEg8uAUzLFPNP4AD3H61pycbyMoRDEj/5DMQgcsPgAX+Bkek0w6AZFFTAGAC1cSw\nXp2xJskl6B0+6/GAqTUGqjEunbH6YWkPSCHW4gHmDP+y8OKbM1YjJQndw2dKwIQ12o6bHRtSh6Vd\nUEgQRJxYRpYDc3x2hUEBEouqCOA7Ph2d4BRolawVB9zjn+P31g0QN2GDa74DboKYE1kYXrgPuBNF\nwwhLXDBQCafuMAonkmGwDTzjuyeRRFPZnG+dYKw8qfzVYtqjNfUU03k5I1aYggHmOy695XzeUGw8\nKrkPAozxreJpKL6WtiuXqCy0HvwA0yhNvC0ttKmavxBX/h3sXnxNlbd1/6kyhri2Hnmw7Eq4MZPR\nB0v00XYxw0UZ91FHW8zhOrERZ1GHa+zx/jreXEQd77IXDNkrjvQlS/aaJ3vRlL3qSl+25a/78g8O\n+SeP/KNL/tkn//CUf/rKP76ln///AWO5YPW0P5qvAAAAAElFTkSuQmCC\n"));
            if (progressStage > 0) {
                AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.unmuteTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
            }
        } else {
            videoView.turnOff();
            muteButton.setImageBitmap(ViewUtils.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAAw1BMVEUAAAAAAAD///8nJyfp6en+\n/v7///9UVFTj4+MMDAz19fX///8eHh49PT11dXX///////////////////8FBQUTExP///8bGxsW\nFhYsLCxQUFBkZGSLi4uioqKnp6e/v7/Z2dn////////////////////////////////5+fns7OxB\nQUETExPe3t78/Pz29vbm5ubw8PDV1dWwsLCHh4dbW1va2trExMSTk5NxcXFjY2Py8vLt7e3IyMi6\nurqbm5v///8IvZbOAAAAQHRSTlOAAE2K6k1HmeZ6Tj9yaFsrJx4EAX93M4Z1bWNeWFVUUVBEPCMa\nEhAKB/nskoTh/Pbn8drCrpvez7Okn/Lt0ci3+fRniwAAArFJREFUWMOll+l2qkAMgHNrQdGibFq1\nrrWubXHvete8/1NdMmgjCMGeyQ8PByaf2WcGfuTIYuK0aiPTMMxRreVMFnnrsgGzRu0qJbXG7FKA\nN2btJGPsXQDwHPMqV0zHKwD47lHdGNa7nbYVBFa7060PjSPC9SXA/CFeVu3bFiTEsvvV+NvDPB8w\nNWP1OmufMuoxwpzmAVxD2d5rQo40e/EKNxPgNxR/cAOC3AzUooZ/DvBb6tMdFMidWtbyzwAN5b0N\nhWJXlQ1pgEtv79l8yY17WusmAVOD9JtwkTSJYExPAXOT7Of/L7KBvDDnDPBV/dhwsdiqovwvgCvE\nX8iFewR4JuUfviUDcsI7AByKSWYAfla2LzlhoKg7BDgY0IMM+VghrsJsQk+ZoABjykBGBoO/iPsN\nlnNySZkYKwDNnzqcSekNVy9QyQNAnWYUAWZkgHXu/hZ/vYIAsMiEWQSgJujz+9tnJXvEZQkkAPRV\nS4DygGvoHx5lH4AMsJUPsKAcsgdrfFLyFplfALAokwuYRL9DfovIzwzYRe5wdJc7UDKMVCfgUA6K\nAEu8/iKUrnHJeXCABlFXBpBSTEg+dmk0AcWwIwJYLakPHYoijKLftgxgxYQ+tCPVEVAjWDKACQl9\nsKgdgHIRyAAmJPQhoAq4BMAE1meA4IIAYBeEIEoucBCFNEpB5DQKhSSlkQtJKGWpkLiUhWaSSpmb\nKd3OiLexJACbZDNtTto5PVC2eJBKmQHhenPazpt1yAMlPdI+fz8qWUUTlS1IjfaQR1ruUA3fEfdQ\nPFSFsf6B+B4UjXVxY/l8xF1YkTcWeWt7XePyiQDC1iZvrs9bxHUgb67y9l76sytL27vuAUP7iKN7\nyNI95ukeNHWPutqHbf3jvv6FQ//Ko3/p0r/26V889a+++pdv7ev/f9d/WD42EM2oAAAAAElFTkSu\nQmCC\n"));
            if (progressStage > 0) {
                AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.muteTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    @Override
    public void onBeforeCreate(Bundle bundle) {
        // Window setup runs before content exists: fullscreen, a black background, hardware
        // acceleration and keeping the screen on during playback.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        // The ad is looked up by the int stored under RewardVideoAD.key. If nothing matches, the
        // activity closes right away.
        rewardAd = RewardVideoAD.getRewardVideoAD(bundle.getInt(RewardVideoAD.key));
        if (rewardAd == null) {
            MobAdLogger.e("激励视频初始化广告实例失败");
            activity.finish();
        } else {

            listener = rewardAd.getListener();
            // Shares this page's recorder with the slot so click and event reports carry the
            // recorded gestures.
            rewardAd.getAdSlot().touchRecorder = touchRecorder;
            String videoPath = rewardAd.getVideoPath();
            // Playback starts only when a non-empty video path is present; otherwise the page
            // stays on the black container.
            if (videoView != null && !TextUtils.isEmpty(videoPath)) {
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        }
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            // After completion or an error the end card is showing, so resuming does not restart
            // the video.
            if (!playCompleted) { // 没有播放完才需要继续播放
                videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing only when playing avoids pausing a video that has not started or has already
        // finished.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while the video plays. After completion or an error it acts like
        // the close button: it notifies onAdClosed, reports the close trackers and finishes.
        if (playCompleted) {
            rewardAd.getListener().onAdClosed();
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.closeTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
            activity.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onVideoLoaded() {
        // The loaded trackers go out with an offset from startTime, which is 0 if loading finishes
        // before the first start.
        AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.loadedTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public void onVideoStart() {
        // Duration is captured here so callBack can compare positions against it. The countdown is
        // started with the video view and this page as its listener.
        duration = videoView.getDuration();
        // 开始计时，计时器会回调 callBack
        countdownView.start(videoView, this);
        // The info overlay is built only when a listener is present.
        if (listener != null) {
            listener.onAdShow();
            final RewardOverlay rewardOverlay = new RewardOverlay(this.activity);
            // Uses the simple style when the icon URL is empty, or when both title and description
            // are empty. Example: icon set, title empty, description "x" gives the app style with
            // icon, title and description.
            if (rewardAd.getAdSlot().adInfo.iconUrl.isEmpty() || (rewardAd.getAdSlot().adInfo.title.isEmpty() && rewardAd.getAdSlot().adInfo.description.isEmpty())) {
                //普通落地页
                rewardOverlay.showSimpleStyle(container, rewardAd.getRewardOption().getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
                // The second argument is true for the simple style and false in the app-style
                // branch below.
                rewardOverlay.setButtonText(rewardAd.getAdSlot().adInfo.buttonText, true);
            } else {
                rewardOverlay.showAppStyle(container, rewardAd.getRewardOption().getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
                final RewardImageView apkIconView = rewardOverlay.getIconView();
                final String iconUrl = rewardAd.getAdSlot().adInfo.iconUrl;
                // The icon is fetched on a background executor and set on the main thread via
                // HandlerBridge. A null bitmap leaves the icon unchanged, and any Throwable drops
                // it silently.
                AdLogUploader.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap image = BitmapHelper.getBitmap(activity, iconUrl);
                            HandlerBridge.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (image != null) {
                                        apkIconView.setImageBitmap(image);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            return;
                        }
                    }
                });
                // The second argument tells the overlay whether a description follows the title.
                rewardOverlay.setTitle(rewardAd.getAdSlot().adInfo.title, !rewardAd.getAdSlot().adInfo.description.isEmpty());
                rewardOverlay.setDescription(rewardAd.getAdSlot().adInfo.description);
                rewardOverlay.setButtonText(rewardAd.getAdSlot().adInfo.buttonText, false);
            }
            // The overlay is added hidden and made visible 1200 ms later by the posted runnable.
            rewardOverlay.setVisibility(View.INVISIBLE);
            rewardOverlay.setOnClickListener(this);
            // 延迟显示浮层
            HandlerBridge.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardOverlay.setVisibility(View.VISIBLE);
                }
            }, 1200);

        }
        // Runs on every onVideoStart call, so each start flips the sound state.
        toggleMute();
        // Only the first start reports, with offset 0, and records startTime for every later
        // report.
        if (progressStage == 0) {
            startTime = SystemClock.elapsedRealtime();
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.startTrackers, rewardAd.getAdSlot().touchRecorder, 0);
            progressStage = 1;
        }
    }

    @Override
    public void onVideoCompleted() {
        // At the end, the mute button and countdown give way to the close button.
        muteButton.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);//display close button
        // The completed flag and the end card depend on a listener being present.
        if (listener != null) {
            listener.onVideoComplete();
            playCompleted = true;
            showEndCard();
        }
        // Completion is reported only if the third quarter was reached (stage 4). Example: if no
        // callback passes 75% of the duration, no complete trackers are sent. The stage then drops
        // to -1.
        if (progressStage == 4) {
            progressStage = -1;
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.completeTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
        }
    }

    private void showEndCard() {
        // An end card starting with "http" loads as a URL, anything else as inline HTML. A null or
        // empty value adds no web view, only the close button.
        String endCardHtml = rewardAd.getAdSlot().adInfo.endCard; // endcard html
        // 加载了 endcard 页面
        EndCardWebView endCardWebView = new EndCardWebView(activity);
        if (endCardHtml != null && !TextUtils.isEmpty(endCardHtml)) {
            if (endCardHtml.startsWith("http")) {
                endCardWebView.loadUrl(endCardHtml);
            } else {
                endCardWebView.loadDataWithBaseURL(null, endCardHtml, "text/html", "utf-8", null);
            }
            container.addView(endCardWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // An empty FrameLayout laid over the web view catches taps. Its id matches neither
            // button, so onClick treats them as ad clicks.
            FrameLayout clickContainer = new FrameLayout(activity);
            clickContainer.setOnClickListener(this);
            container.addView(clickContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added last so it sits above the web view and click layer.
        container.addView(closeButton, closeLayoutParams);
        // The reward callback fires each time the end card is shown, whether playback completed or
        // failed.
        listener.onReward(true, 0, "");
    }

    @Override
    public void onVideoError() {
        // On error: report the error trackers, mark the page completed so back and resume behave
        // as after completion, show the end card, then notify with code 221.
        AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.errorTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
        playCompleted = true;
        showEndCard(); // 播放出错直接显示 endcard
        if (listener != null) {
            listener.onAdError(221, "视频内容加载出错");
        }
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoPause() {
        // Pause and resume trackers carry the offset from the first start.
        AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.pauseTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public void onVideoResume() {
        AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.resumeTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public AdContext getAdSlot() {
        // These NativeAd methods expose the slot, the container and the interaction type; this
        // page is passed as a NativeAd to AdClickHandler.handleClick.
        return rewardAd.getAdSlot();
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public int getInteractionType() {

        return rewardAd.getAdSlot().adInfo.interactionType;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click. Any view other than the two buttons, such as the
        // overlay or the end-card layer, counts as an ad click.
        int viewID = v.getId();
        if (viewID == ResourceIdHelper.getResId(activity, "id", "reward_btn_turn")) {
            toggleMute();
        } else if (viewID == ResourceIdHelper.getResId(activity, "id", "reward_close")) {
            rewardAd.getListener().onAdClosed();
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.closeTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
            activity.finish();
        } else {
            // View info is collected into the slot before the listener is told and the click is
            // handled.
            ViewUtils.collectViewInfo(container, rewardAd.getAdSlot().viewInfo);
            if (listener != null) {
                listener.onAdClick();
            }
            AdClickHandler.handleClick(this);
        }
    }

    @Override
    public void callBack(int position) {
        // Branches are checked from the highest stage down, so one callback advances at most one
        // stage. Example: with duration 20000, stage 1 moves past 5000, stage 2 past 10000 and
        // stage 3 past 15000. A jump from 4000 to 16000 fires only the first quarter, and the
        // midpoint follows on the next callback.
        if (progressStage == 3 && position > (duration * 0.75)) {
            progressStage = 4;
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.thirdQuartileTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
        } else if (progressStage == 2 && position > (duration * 0.5)) {
            progressStage = 3;
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.midpointTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
        } else if (progressStage == 1 && position > (duration / 4)) {
            progressStage = 2;
            AdEventReporter.report(activity, rewardAd.getAdSlot().adInfo.firstQuartileTrackers, rewardAd.getAdSlot().touchRecorder, SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {
        // Down starts a gesture, move marks it as moved, and up records the container size before
        // closing the gesture; other actions are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MobAdLogger.d("RewardLayout touch down");
                touchRecorder.onDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                MobAdLogger.d("RewardLayout touch up");
                touchRecorder.viewWidth = container.getWidth();
                touchRecorder.viewHeight = container.getHeight();
                touchRecorder.onUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                touchRecorder.moved = true;
                break;
        }
    }
}
