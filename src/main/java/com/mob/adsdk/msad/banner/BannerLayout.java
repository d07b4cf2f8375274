/*
 * Builds a banner ad view and reports its lifecycle to a BannerAdListener2. load() sizes an
 * NADContainer from the requested size and the image aspect ratio, stacks the image, a close
 * button and a logo inside it, and fetches the first image URL on a background executor. The
 * result is posted back to the UI thread, where the image is set, the adapter is handed to the
 * listener, clicks are wired and exposure polling starts. Touches on the container feed the
 * TouchRecorder, whose values are merged into the ad context on an image click. cancelCheck must
 * be called to stop the exposure polling.
 */
package com.mob.adsdk.msad.banner;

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
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ResourceIdHelper;
import com.mob.adsdk.utils.UICallback;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.adsdk.widget.GifImageView;
import com.mob.adsdk.widget.ViewDispatchTouchListener;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

public final class BannerLayout implements View.OnClickListener, ViewDispatchTouchListener {
    NADContainer container;
    GifImageView gifView;
    ImageView closeView;
    /**
     * Shared with AdContext by the loader so click reports carry the recorded touch data.
     */
    public TouchRecorder touchTracker;

    Activity activity;
    private float aspectRatio;
    private int width;
    private int height;
    private int screenWidth;
    private MobADSize size;
    private ImageView logoView;
    BannerAdListener2 listener;
    AdContext adContext;
    /**
     * Wraps the ad context and the container; this is the object given to onAdLoaded.
     */
    BannerAdapter adapter;
    public BannerLayout(Activity activity){
        this.activity=activity;
        touchTracker=new TouchRecorder();
    }

    public final void load(AdContext context,MobADSize size,BannerAdListener2 listener) {
        adContext = context;
        this.size = size;
        this.listener = listener;

        // A missing or zero image dimension falls back to 32:5, i.e. 6.4.
        if (adContext.adInfo.imageWidth > 0 && adContext.adInfo.imageHeight > 0) {
            aspectRatio = (float) adContext.adInfo.imageWidth / adContext.adInfo.imageHeight;
        } else {
            //default aspect ratio
            aspectRatio = 32.0f / 5;
        }
        //获取广告宽高
        width = this.size.getWidth();
        height = this.size.getHeight();

        //按屏幕宽度限制广告宽度
        screenWidth = ResHelper.getScreenWidth(activity);
        // A requested width of -1 means full screen width; other widths are in dp and converted to
        // pixels.
        width = width == -1 ? screenWidth : ResHelper.dipToPx(activity, width);
        // Clamps width to between 80% and 100% of screen width, e.g. screen 1080px: 600px becomes
        // 864px, 900px stays, 1200px becomes 1080px.
        width = width >= screenWidth ? screenWidth : width < (int) (screenWidth * 0.8) ? (int) (screenWidth * 0.8) : width;
        //广告高度=(宽度-30dp)/宽高比
        height = (int) ((width - ResHelper.dipToPx(activity, 30)) / aspectRatio);

        // The recorder is given the computed pixel size of the ad view.
        touchTracker.viewWidth = width;
        touchTracker.viewHeight = height;

        container = new NADContainer(activity);
        // The container forwards each dispatched touch to onDispatchTouchEvent before normal
        // handling.
        container.setDispatchTouchListener(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        gifView = new GifImageView(activity);
        // FIT_XY stretches both GIF frames and bitmaps to fill the whole container.
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp0.gravity = Gravity.CENTER;
        container.addView(gifView, lp0);

        closeView = new ImageView(activity);
        Bitmap closeBtn = BitmapFactory.decodeResource(activity.getResources(), ResourceIdHelper.getDrawableId(activity, "madsdk_close_grey"));
        closeView.setImageBitmap(closeBtn);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ResHelper.dipToPx(activity, 20), ResHelper.dipToPx(activity, 20));
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        container.addView(closeView, lp);

        logoView = new ImageView(activity);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceIdHelper.getDrawableId(activity, "madsdk_logo")));
        logoView.setBackgroundColor(Color.parseColor("#66000000"));
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ResHelper.dipToPx(activity, 36), ResHelper.dipToPx(activity, 12));
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(logoView, lp2);

        adapter=new BannerAdapter(adContext);

        // Only the first URL is used; a missing list or empty first URL reports error 218 at once
        // on the calling thread.
        if(adContext.adInfo.imageUrls!=null&&adContext.adInfo.imageUrls.size()>0&&!TextUtils.isEmpty(adContext.adInfo.imageUrls.get(0))){
            // Download and decode run off the UI thread; views are only touched in the posted
            // callbacks.
            AdLogUploader.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The GIF check is a case-sensitive ".gif" suffix test; GIFs are saved to
                        // a file and decoded as a Movie, others are fetched as a Bitmap.
                        final boolean isGif=adContext.adInfo.imageUrls.get(0).endsWith(".gif");
                        final String p;
                        final Bitmap b;
                        if(isGif){
                            p=AdFileCache.download(activity,adContext.adInfo.imageUrls.get(0));
                            b=null;
                        }else{
                            b= BitmapHelper.getBitmap(activity,adContext.adInfo.imageUrls.get(0));
                            p="";
                        }
                        UICallback callback=new UICallback() {
                            @Override
                            public void onDone() {
                                if(isGif){
                                    gifView.setMovie(Movie.decodeFile(p));
                                    // With no listener nothing is reported, and click handlers and
                                    // exposure polling are never set up.
                                    if (listener!=null){
                                        adapter.setAdView(container);
                                        listener.onAdLoaded(adapter);
                                        // Ids are assigned here because onClick tells the image
                                        // and close views apart by id.
                                        gifView.setId(ResourceIdHelper.getResId(activity, "id", "banner_iv"));
                                        gifView.setOnClickListener(BannerLayout.this);
                                        closeView.setId(ResourceIdHelper.getResId(activity, "id", "banner_close"));
                                        closeView.setOnClickListener(BannerLayout.this);
                                        // Exposure polling starts 500ms after the load report.
                                        container.postDelayed(visibilityCheck, 500);
                                    }
                                }else{
                                    if(b!=null){
                                        gifView.setImageBitmap(b);
                                        if (listener!=null){
                                            adapter.setAdView(container);
                                            listener.onAdLoaded(adapter);
                                            gifView.setId(ResourceIdHelper.getResId(activity, "id", "banner_iv"));
                                            gifView.setOnClickListener(BannerLayout.this);
                                            closeView.setId(ResourceIdHelper.getResId(activity, "id", "banner_close"));
                                            closeView.setOnClickListener(BannerLayout.this);
                                            container.postDelayed(visibilityCheck, 500);
                                        }
                                    }else{
                                        // A null bitmap from the fetch is reported as error 211.
                                        if (listener != null) {
                                            listener.onAdError(211, "内容加载出错");
                                        }
                                    }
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
        }else{
            listener.onAdError(218, "没有匹配到广告");
        }
    }

    /**
     * Reports exposure once the screen is on and the image is visible and attached; otherwise it
     * re-checks every 200ms until it succeeds or cancelCheck removes it.
     */
    Runnable visibilityCheck=new Runnable() {
        @Override
        public void run() {
            if(listener!=null){
                boolean b=ViewUtils.isScreenOn2(gifView);
                if(b&&ViewUtils.isViewVisible(gifView) && ViewUtils.isVisibleInHierarchy(gifView)){
                    listener.onAdExposed();
                }else {
                    container.postDelayed(visibilityCheck, 200);
                }
            }
        }
    };

    //取消广告曝光检测
    public final void cancelCheck() {
        if (container!=null){
            // Removes any pending visibility check posted on the container.
            container.removeCallbacks(visibilityCheck);
        }
    }

    @Override
    public final void onDispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                MobAdLogger.d("BannerLayout touch down");
                touchTracker.onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                touchTracker.moved=true;
                break;
            case MotionEvent.ACTION_UP:
                MobAdLogger.d("BannerLayout touch up");
                touchTracker.onUp(ev);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ResourceIdHelper.getResId(activity, "id", "banner_iv")){
            View root=(View) container.getParent();
            if(root!=null) {
                // Visibility is taken from the container's parent, and is left unchanged when the
                // container is detached.
                touchTracker.visible= ViewUtils.isViewVisible(root);
            }
            // Touch data is merged into the context extras before onAdClicked so the click
            // handling can read it.
            adContext.extras.putAll(touchTracker.toParams());
            if (listener!=null) {
                listener.onAdClicked();
            }
        }else if(v.getId()==ResourceIdHelper.getResId(activity, "id", "banner_close")){
            // Closing detaches the container from its parent before telling the listener.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            if (listener!=null) {
                listener.onAdClosed();
            }
        }
    }
}
