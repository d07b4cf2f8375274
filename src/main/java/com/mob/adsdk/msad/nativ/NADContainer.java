package com.mob.adsdk.msad.nativ;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mob.adsdk.widget.ViewDispatchTouchListener;

/** An advert's frame, which shows each touch to its listener before its children get it. */
public class NADContainer extends FrameLayout {
    private ViewDispatchTouchListener listener;

    public NADContainer(Context context) {
        super(context);
    }

    public void setDispatchTouchListener(ViewDispatchTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
