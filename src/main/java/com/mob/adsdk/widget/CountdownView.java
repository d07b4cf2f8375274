package com.mob.adsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mob.adsdk.msad.nativ.MediaViewAD;

/** The seconds left of a video advert, in a ring; tells its listener the position as the video plays. */
public class CountdownView extends TextView {
    public interface onListener {
        void callBack(int position);
    }

    private float strokeWidth;
    private int strokeColor = Color.WHITE;
    private Runnable tick;

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    /** The ring: an oval outlined in the stroke's width and colour. */
    public void applyStyle() {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) strokeWidth, strokeColor);
        setBackground(ring);
    }

    /** The text's size in pixels. */
    public void setTextSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Counts down the video's seconds, five times a second, until it ends or this view leaves the screen. */
    public void start(final MediaViewAD video, final onListener listener) {
        removeCallbacks(tick);
        tick = new Runnable() {
            @Override
            public void run() {
                int position = video.getCurrentPosition();
                setText(String.valueOf(Math.max(0, (video.getDuration() - position + 999) / 1000)));
                listener.callBack(position);
                if (video.isPlaying() || position < video.getDuration()) {
                    postDelayed(this, 200);
                }
            }
        };
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
