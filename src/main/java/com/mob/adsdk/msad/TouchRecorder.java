package com.mob.adsdk.msad;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The touch of a click on an advert, for its log: where it went down and up and when, whether it
 * moved, the advert's size (width/height or viewWidth/viewHeight) and whether it was visible.
 */
public final class TouchRecorder {
    public boolean moved;
    public boolean visible;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    private float downX, downY, upX, upY;
    private long downTime, upTime;

    public void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downTime = System.currentTimeMillis();
        moved = false;
    }

    public void onTouchUp(MotionEvent event) {
        upX = event.getX();
        upY = event.getY();
        upTime = System.currentTimeMillis();
    }

    public void onDown(MotionEvent event) {
        onTouchDown(event);
    }

    public void onUp(MotionEvent event) {
        onTouchUp(event);
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("down_x", (int) downX);
        params.put("down_y", (int) downY);
        params.put("up_x", (int) upX);
        params.put("up_y", (int) upY);
        params.put("down_time", downTime);
        params.put("up_time", upTime);
        params.put("is_moved", moved ? 1 : 0);
        params.put("is_visible", visible ? 1 : 0);
        params.put("v_width", width > 0 ? width : viewWidth);
        params.put("v_height", height > 0 ? height : viewHeight);
        return params;
    }
}
