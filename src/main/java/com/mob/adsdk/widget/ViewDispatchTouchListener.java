package com.mob.adsdk.widget;

import android.view.MotionEvent;

/** Sees each touch that an advert's container hands to its children. */
public interface ViewDispatchTouchListener {
    void onDispatchTouchEvent(MotionEvent event);
}
