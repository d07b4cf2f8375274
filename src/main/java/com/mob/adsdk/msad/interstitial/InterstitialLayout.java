/*
 * Shows an image interstitial ad in a popup and reports its lifecycle to an
 * InterstitialAdCallback. load() sizes a 300dp-wide NADContainer from the image aspect ratio, adds
 * the image, close button and logo, and places it in an InterstitialPopup. The first image URL is
 * fetched on a background executor, either as a GIF file or as a bitmap, and the result is posted
 * back to the UI thread, where showAd() opens the popup, reports the load, wires clicks and
 * schedules one exposure check. Touches are recorded into the shared TouchRecorder and merged into
 * the ad context on an image click; the close view only hides the popup.
 */
package com.mob.adsdk.msad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.bridge.AdFileCache;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.msad.TouchRecorder;
import com.mob.adsdk.msad.nativ.NADContainer;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ResourceIdHelper;
import com.mob.adsdk.utils.UICallback;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.adsdk.widget.GifImageView;
import com.mob.adsdk.widget.ViewDispatchTouchListener;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

public final class InterstitialLayout implements View.OnClickListener, ViewDispatchTouchListener {
    Activity activity;
    private AdHolder adHolder;
    public TouchRecorder touchTracker;
    private InterstitialPopup popup;
    GifImageView gifView;
    private int width;
    private int height;
    private NADContainer container;
    AdContext adContext;
    InterstitialAdCallback listener;
    private ImageView closeView;
    private ImageView logoView;
    public InterstitialLayout(Activity activity){
        this.activity=activity;
        touchTracker=new TouchRecorder();
    }

    public final void load(AdContext context,InterstitialAdCallback listener) {
        adContext = context;
        this.listener = listener;

        // The default ratio is 2:3; a valid image size replaces it, e.g. a 600x400 image gives
        // 1.5.
        float ratio=0.666666667f;//width:height=2:3
        if (adContext.adInfo.imageWidth > 0 && adContext.adInfo.imageHeight > 0) {
            ratio = (float) adContext.adInfo.imageWidth / adContext.adInfo.imageHeight;
        }
        width = ResHelper.dipToPx(activity,300);
        // E.g. 300dp = 900px at density 3: the default ratio gives 900 / 0.6667 = 1350px, ratio
        // 1.5 gives 600px.
        height = (int) (width/ratio);

        touchTracker.viewWidth=width;
        touchTracker.viewHeight=height;

        container=new NADContainer(activity);
        container.setDispatchTouchListener(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(width,height));

        gifView=new GifImageView(activity);
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp0=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp0.gravity= Gravity.CENTER;
        container.addView(gifView,lp0);

        closeView=new ImageView(activity);
        Bitmap closeBtn= BitmapFactory.decodeResource(activity.getResources(), ResourceIdHelper.getDrawableId(activity,"madsdk_close_grey"));
        closeView.setImageBitmap(closeBtn);
        FrameLayout.LayoutParams lp= new FrameLayout.LayoutParams(ResHelper.dipToPx(activity,20),ResHelper.dipToPx(activity,20));
        lp.gravity= Gravity.RIGHT|Gravity.TOP;
        container.addView(closeView,lp);

        logoView=new ImageView(activity);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceIdHelper.getDrawableId(activity,"madsdk_logo")));
        logoView.setBackgroundColor(Color.parseColor("#66000000"));
        FrameLayout.LayoutParams lp2=new FrameLayout.LayoutParams(ResHelper.dipToPx(activity,36),ResHelper.dipToPx(activity,12));
        lp2.gravity= Gravity.BOTTOM| Gravity.RIGHT;
        container.addView(logoView,lp2);

        // The popup is sized exactly to the container.
        popup=new InterstitialPopup(activity,width,height);
        popup.setContentView(container);

        adHolder=new AdHolder(adContext);

        // Only the first URL is used; a missing list or empty first URL reports error 218 at once
        // on the calling thread.
        if(adContext.adInfo.imageUrls!=null&&adContext.adInfo.imageUrls.size()>0&&!TextUtils.isEmpty(adContext.adInfo.imageUrls.get(0))){
            // A case-sensitive ".gif" suffix selects the file download and Movie decode; any other
            // URL is fetched as a bitmap.
            if(adContext.adInfo.imageUrls.get(0).endsWith(".gif")){
                AdLogUploader.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String p = AdFileCache.download(activity, adContext.adInfo.imageUrls.get(0));
                            UICallback callback = new UICallback() {
                                @Override
                                public void onDone() {
                                    gifView.setMovie(Movie.decodeFile(p));
                                    showAd();
                                }
                            };
                            HandlerBridge.getInstance().post(callback);
                        } catch (Throwable t) {
                            UICallback callback = new UICallback() {
                                @Override
                                public void onDone() {
                                    if (listener != null) {
                                        listener.onAdError(211, "内容加载出错");
                                    }
                                }
                            };
                            HandlerBridge.getInstance().post(callback);
                        }
                    }
                });
            }else{
                AdLogUploader.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap b= BitmapHelper.getBitmap(activity, adContext.adInfo.imageUrls.get(0));
                            UICallback callback=new UICallback() {
                                @Override
                                public void onDone() {
                                    // A null bitmap is reported as error 211 and the popup is
                                    // never shown.
                                    if(b==null){
                                        if (listener != null) {
                                            listener.onAdError(211, "内容加载出错");
                                        }
                                    }else{
                                        gifView.setImageBitmap(b);
                                        showAd();
                                    }
                                }
                            };
                            HandlerBridge.getInstance().post(callback);
                        }catch(Throwable t){
                            UICallback callback=new UICallback() {
                                @Override
                                public void onDone() {
                                    if (listener != null) {
                                        listener.onAdError(211, "内容加载出错");
                                    }
                                }
                            };
                            HandlerBridge.getInstance().post(callback);
                        }
                    }
                });
            }
        }else{
            listener.onAdError(218, "没有匹配到广告");
        }
    }

    final void showAd(){
        // With no listener, the popup is not shown and nothing is reported.
        if(listener!=null){
            adHolder.setAdView(container);

            // show() itself defers the actual display to a posted runnable, so onAdLoaded runs
            // before the popup appears.
            popup.show();
            listener.onAdLoaded(adHolder);

            // The exposure check runs once, 500ms later.
            container.postDelayed(visibilityCheck, 500);
            popup.setOnDismissListener(new InterstitialDismissListener(this));
            gifView.setOnClickListener(this);
            // Ids are set so onClick can tell the image and close views apart.
            gifView.setId(ResourceIdHelper.getResId(activity, "id", "inter_iv"));
            closeView.setOnClickListener(this);
            closeView.setId(ResourceIdHelper.getResId(activity, "id", "inter_close"));
        }
    }

    /**
     * Checks once for screen on, view visible and attached; if it fails, no exposure is reported
     * and it does not reschedule.
     */
    private Runnable visibilityCheck=new Runnable() {
        @Override
        public void run() {
            if (listener!=null){
                boolean b=ViewUtils.isScreenOn2(gifView);
                if(b&&ViewUtils.isViewVisible(gifView) && ViewUtils.isVisibleInHierarchy(gifView)){
                    listener.onAdExposed();
                }
            }
        }
    };

    //取消广告曝光检测
    public final void cancelCheck() {
        if (container!=null){
            container.removeCallbacks(visibilityCheck);
        }
    }

    @Override
    public final void onDispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                MobAdLogger.d("InterstitialLayout touch down");
                touchTracker.onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move only sets the moved flag; down and up record their coordinates.
                touchTracker.moved=true;
                break;
            case MotionEvent.ACTION_UP:
                MobAdLogger.d("InterstitialLayout touch up");
                touchTracker.onUp(ev);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdHelper.getResId(activity, "id", "inter_iv")) {
            if(container!=null) {
                // Visibility is taken from the container itself.
                touchTracker.visible= ViewUtils.isViewVisible(container);
            }
            adContext.extras.putAll(touchTracker.toParams());
            if(listener!=null) {
                listener.onAdClicked();
            }
        }else if (id==ResourceIdHelper.getResId(activity, "id", "inter_close")) {
            // Closing hides the popup, which also restores the activity window's alpha.
            popup.hide();
        }
    }

}
