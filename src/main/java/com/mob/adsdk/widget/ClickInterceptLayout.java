package com.mob.adsdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A full-screen advert's layout, which shows each touch to its listener before its children get it. */
public class ClickInterceptLayout extends RelativeLayout {
    private final ViewDispatchTouchListener listener;

    public ClickInterceptLayout(Context context, ViewDispatchTouchListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        listener.onDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
