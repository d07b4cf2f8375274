/*
 * Wraps a fixed-size PopupWindow that is centered over the activity content and dims the window
 * behind it. show() sets the shown flag and posts the display, so a hide() before the posted run
 * cancels it. dismiss() is a no-op, so only hide() closes the popup and restores the window alpha.
 */
package com.mob.adsdk.msad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mob.adsdk.utils.ResourceIdHelper;

public final class InterstitialPopup extends PopupWindow {
    private int width;
    private int height;
    private Activity activity;
    private boolean shown= false;
    public InterstitialPopup(Activity activity,int width,int height) {
        this(activity);
        this.width = width;
        this.height=height;
        this.activity=activity;
        // Focusable, with a transparent background and outside touches not handled, so the popup
        // takes input while it is open.
        setFocusable(true);
        // 取消Popupwindow背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setWidth(this.width);
        setHeight(this.height);
        shown=false;
        setAnimationStyle(ResourceIdHelper.getStyleId(this.activity, "popwin_anim_style"));
    }
    /**
     * Used only by the public constructor to pass the context to PopupWindow.
     */
    private InterstitialPopup(Context context){
        super(context);
    }

    public final void show() {
        // A null activity only logs; no popup is shown.
        if(activity ==null){
            Log.e("MobAdSDK","can not get token from context,make sure that context is instance of activity");
        }else{
            final Activity host = activity;
            if (host.isFinishing()) {
                return;
            }
            // Set before posting so the posted run can see a later hide() and skip showing.
            shown = true;
            View decor = host.findViewById(android.R.id.content);
            decor.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked inside the run because hide() or finishing can happen between
                    // post and run.
                    if (!shown || host.isFinishing()) {
                        return;
                    }
                    showAtLocation((View) host.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                    // The activity window is set to half alpha with dimming while the popup is
                    // open.
                    setWindowAlpha(InterstitialPopup.this.activity,0.5f);
                }
            });
        }
    }
    // 只能通过hide()关闭
    @Override
    public void dismiss(){
    }
    public final void hide(){
        shown = false;
        // Calls PopupWindow's own dismiss because this class's dismiss() does nothing.
        super.dismiss();
        if(activity !=null){
            setWindowAlpha(activity ,1.0f);
        }
    }

    /**
     * Runs on the UI thread; an alpha of exactly 1.0 clears FLAG_DIM_BEHIND, and any other value
     * sets it.
     */
    public static void setWindowAlpha(Activity activity, final float alpha){
        final Activity h=activity;
        h.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = h.getWindow().getAttributes();
                lp.alpha=alpha;
                if(alpha==1.0f){
                    h.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }else{
                    h.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                h.getWindow().setAttributes(lp);
            }
        });

    }

}
