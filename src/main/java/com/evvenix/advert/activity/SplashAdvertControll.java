/*
 * Shows the splash advert, either through an SDK loader or as a full-screen overlay window built
 * from the cached splash advert data. initAdvert resets the click and countdown state and picks
 * the path from the source_type config. The overlay path inflates the view, adds it to the
 * WindowManager, extracts a title and picture URL and loads the picture with Glide. Two timers
 * share the work: picTimer with picLoad ends the ad if the picture is late, and timer with
 * jumpTask counts down the display time once the picture shows. adJump and dismissSdkAd both clear
 * the helper's showing flag and call AdvertCloseListener.advertFinsh.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.SourceMarkDetail;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.advert.control.AdvertControl;
import com.evvenix.base.AdvertCloseListener;
import com.evvenix.base.AdvertHelper;
import com.evvenix.base.AppEngine;
import com.evvenix.custom.widget.CircleProgressBar;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdvertControll {
    private Activity mActivity;
    private ImageView advertContent;
    private TextView advert_title;
    private boolean allowClick;
    private String content;
    private String picUrl;
    private RelativeLayout rootView;
    /**
     * Display time in seconds: 3 unless the constructor reads f_advert_splash_time from the advert
     * helper.
     */
    private int recLen = 3;
    /**
     * Remaining picLoad ticks before the picture load is given up.
     */
    private int picLoadLen = 3;
    /**
     * Countdown in 50 ms ticks; recLen 3 gives 60 ticks, about 3000 ms of display after the 1300
     * ms start delay.
     */
    private int currrntLen;
    /**
     * Set when adJump cancels the countdown, so a tick already queued on the UI thread does not
     * close the ad a second time.
     */
    private boolean isJump;
    /**
     * Created once with the object; a cancelled Timer cannot schedule tasks again.
     */
    private Timer picTimer = new Timer();
    private MaterialsDetailBean materialsDetailBean;
    /**
     * Countdown timer, created when the picture is ready and set back to null by adJump.
     */
    private Timer timer;
    private CircleProgressBar progressBar;
    private View view;
    private WindowManager windowManager;
    private AdvertHelper advertHelper;
    private AdvertCloseListener advertCloseListener;

    public SplashAdvertControll(Activity context, AdvertCloseListener advertCloseListener) {
        this.mActivity = context;
        this.advertCloseListener = advertCloseListener;
        // When no helper is registered, recLen stays 3, while the later calls on advertHelper need
        // it set.
        advertHelper = AppEngine.getInstance().getAdvertHelper();
        if (advertHelper != null) {
            recLen = advertHelper.getSplashConfig("f_advert_splash_time");
            advertHelper.setSplashTime(recLen);
        }
    }

    /**
     * 获取广告内容
     */
    public void getSlashContent(AdvertDetailBean advertDetailBean) {
        // Reads only the first material and its first feed, and only a feeds-type material gives a
        // title and picture. Each loop takes the first text or image whose name matches its fixed
        // label. A null bean or missing list throws, is caught here, and leaves picUrl unset.
        try {
            List<MaterialsDetailBean> materialsDetailBeans = advertDetailBean.getMaterials();
            materialsDetailBean = materialsDetailBeans.get(0);
            if (materialsDetailBean != null) {
                String type = materialsDetailBean.getType();
                if (AdvertManager.MATERIALS_FEEDS.equals(type)) {
                    List<FeedsDetailBean> feedsList = materialsDetailBean.getFeeds();
                    List<TxtDetailBean> txts = feedsList.get(0).getTxts();
                    for (TxtDetailBean txt : txts) {
                        if ("标题".equals(txt.getName())) {
                            content = txt.getContent();
                            break;
                        }
                    }
                    List<ImageDetailBean> imgs = feedsList.get(0).getImgs();
                    for (ImageDetailBean img : imgs) {
                        if ("图片".equals(img.getName())) {
                            picUrl = img.getUrl();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a picture URL there is nothing to show, so the ad is closed at once.
        if (advertDetailBean == null || TextUtils.isEmpty(picUrl)) {
            advertHelper.setShowingAd(false);
            adJump();
        }
    }

    /**
     * 显示广告
     */
    public void initAdvert(boolean isFirst) {
        allowClick = true;
        isJump = false;
        // 20 ticks per second, because jumpTask runs every 50 ms.
        currrntLen = recLen * 20;
        // The listed source_type values use the SDK loader; any other value uses the overlay built
        // from cached data.
        int sourceType = advertHelper.getSplashConfig("source_type");
        switch (sourceType) {
            case 5:
            case 11:
            case 13:
                AdvertControl advertControl = new AdvertControl();
                // Success and failure both end the splash in the same way, through dismissSdkAd.
                advertControl.getSplashAdvert(mActivity, new AdvertLoadListener() {
                    @Override
                    public void onAdSuccess() {
                        Log.v("SplashAdvertControll", "onAdSuccess");
                        dismissSdkAd();
                    }

                    @Override
                    public void onAdError() {
                        Log.v("SplashAdvertControll", "onAdError");
                        dismissSdkAd();
                    }
                });
                break;
            default:
                showApiSplashAdvert(isFirst);
                break;
        }
    }

    private void showApiSplashAdvert(final boolean isFirst) {
        // The overlay is added straight to the window with full-screen application-type params, on
        // top of the activity's own content.
        view = LayoutInflater.from(mActivity).inflate(R.layout.splash_advert_view, null);
        rootView = (RelativeLayout) view.findViewById(R.id.advert_root_view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        advertHelper.setShowingAd(true);
        // With no advert data or no picture URL, this already closes the ad and removes the view
        // added above, so nothing more is set up.
        getSlashContent(AdvertCacheUitl.splashAdData);
        if (TextUtils.isEmpty(picUrl)) {
            picTimer.cancel();
            return;
        }
        advertContent = (ImageView) view.findViewById(R.id.advert_content);
        final TextView adSource = (TextView) view.findViewById(R.id.ad_source);
        final ImageView adSourceIv = (ImageView) view.findViewById(R.id.ad_source_iv);
        final RelativeLayout contentDescLayout = (RelativeLayout) view.findViewById(R.id.content_desc);
        final TextView adTagTV = (TextView) view.findViewById(R.id.ad_tag);
        progressBar = (CircleProgressBar) view.findViewById(R.id.advert_jump);
        // The maximum matches the starting value of currrntLen, so the ring empties as the
        // countdown reaches 0.
        progressBar.setMaxProgress(recLen * 20);
        progressBar.setCustomText(mActivity.getResources().getString(R.string.jump));
        progressBar.setTextHeight(UiUtils.dp2px(10f, mActivity));
        progressBar.setTextColor(Color.parseColor("#959595"));
        progressBar.setProgressColor(Color.parseColor("#ff3737"));
        progressBar.setTrackColor(Color.parseColor("#d1d1d1"));
        progressBar.setProgressStrokeWidth(UiUtils.dp2px(2f, mActivity));
        advert_title = (TextView) view.findViewById(R.id.advert_title);
        Glide.with(BaseApplication.mContext)
                .load(picUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        picTimer.cancel();
                        picTimer.purge();
                        advertHelper.setShowingAd(false);
                        adJump();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A detached view means adJump already ran, for example from the picLoad
                        // timeout, so nothing is shown or reported.
                        if (view.getParent() == null) {
                            return false;
                        }
                        rootView.setVisibility(View.VISIBLE);
                        adTagTV.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(content)) {
                            contentDescLayout.setVisibility(View.VISIBLE);
                            advert_title.setText(content);
                        } else {
                            contentDescLayout.setVisibility(View.GONE);
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        if (!isFirst) {
                            rootView.setVisibility(View.VISIBLE);
                        }
                        try {
                            AdvertManager.reportShowEvent(mActivity, AdvertCacheUitl.splashAdData);
                        } catch (Exception e) {
                        }
                        // The picture has arrived: the load timeout stops and the countdown starts
                        // 1300 ms later, ticking every 50 ms.
                        picTimer.cancel();
                        picTimer.purge();
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.schedule(jumpTask, 1300, 50);

                        // 显示广告来源
                        if (materialsDetailBean != null) {
                            SourceMarkDetail sourceMarkDetail = materialsDetailBean.getSourceMark();
                            if (sourceMarkDetail != null && !TextUtils.isEmpty(sourceMarkDetail.getContent())) {
                                if ("img".equals(sourceMarkDetail.getType())) {
                                    Glide.with(mActivity)
                                            .load(sourceMarkDetail.getContent())
                                            .into(adSourceIv);
                                    adSourceIv.setVisibility(View.VISIBLE);
                                    adSource.setVisibility(View.GONE);
                                } else if ("txt".equals(sourceMarkDetail.getType())) {
                                    adSourceIv.setVisibility(View.GONE);
                                    adSource.setVisibility(View.VISIBLE);
                                    adSource.setText(sourceMarkDetail.getContent());
                                }
                            }
                        }

                        // Returning false lets Glide still put the drawable into advertContent.
                        return false;
                    }
                })
                .into(advertContent);
        // picLoad first ticks after 200 ms and then every second. With picLoadLen 3, the third
        // tick at about 2200 ms closes the ad unless onResourceReady has cancelled this timer.
        picTimer.schedule(picLoad, 200, 1000);

        // Records the touch position for the helper; returning false lets the click listener below
        // still fire.
        advertContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    AppEngine.getInstance().getAdvertHelper().addClickPostion(event);
                } catch (Exception e) {
                }

                return false;
            }
        });

        progressBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adJump();
            }
        });

        advertContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allowClick lets only the first tap open the detail page.
                if (allowClick) {
                    allowClick = false;
                    advertHelper.goToAdvertDetail(mActivity, AdvertCacheUitl.splashAdData);
                    String target_type = "";
                    if (AdvertCacheUitl.splashAdData != null) {
                        target_type = AdvertCacheUitl.splashAdData.getTarget_type();
                    }
                    // Outer-URL targets wait 500 ms before closing; all other targets close at
                    // once.
                    if (AdvertManager.TARGET_OUTTERURL.equals(target_type)) {
                        advertContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adJump();
                                allowClick = false;
                            }
                        }, 500);
                    } else {
                        adJump();
                        allowClick = false;
                    }
                }
            }
        });
    }

    /**
     * Ends the SDK path. picTimer is never scheduled on this path; cancelling it only stops later
     * use.
     */
    private void dismissSdkAd() {
        picTimer.cancel();
        advertHelper.setShowingAd(false);
        if (advertCloseListener != null) {
            advertCloseListener.advertFinsh();
        }
    }

    /**
     * 倒计时器
     */
    private TimerTask jumpTask = new TimerTask() {
        // Runs on the Timer thread, so the counter and progress bar are updated through the UI
        // thread.
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currrntLen--;
                    progressBar.setProgress(currrntLen);
                    // Closes only when the count reaches exactly 0, and only if adJump has not
                    // already run.
                    if (currrntLen == 0 && !isJump) {
                        adJump();
                    }
                }
            });
        }
    };

    /**
     * 图片加载超时处理
     */
    private TimerTask picLoad = new TimerTask() {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts down from 3 on the UI thread; at 0 both cancels this timer and closes
                    // the ad.
                    picLoadLen--;
                    if (picLoadLen == 0) {
                        picTimer.cancel();
                        picTimer.purge();
                        adJump();
                    }
                }
            });
        }
    };

    /**
     * 移除广告
     */
    public void adJump() {
        // Hides the overlay, stops the countdown, clears the showing flag, notifies the listener
        // and removes the view. Exceptions are printed, not thrown.
        try {
            if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE);
            }
            if (timer != null) {
                isJump = true;
                timer.cancel();
                timer.purge();
                timer = null;
            }
            advertHelper.setShowingAd(false);
            if (advertCloseListener != null) {
                advertCloseListener.advertFinsh();
            }
            // The parent check skips removal once the view has already left the window, which is
            // also the state onResourceReady tests for.
            if (windowManager != null && view != null && view.getParent() != null) {
                windowManager.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
