/*
 * Draws a filled circle whose radius follows the recorder's loudness. startAnim shows the view and
 * starts a frame that reposts itself every 100 ms, reading the peak amplitude into level and
 * redrawing; stopAnim clears the flag, drops the recorder and cancels the pending frame. Without a
 * recorder, level is 0 and the circle stays smallest.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown over the chat while a voice message is recorded: a circle that grows with the
 * microphone's loudness, in the indicator colour.
 */
public class RecordingIndicator extends View {
    private static final long FRAME_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaRecorder recorder;
    private float level;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                try {
                    // getMaxAmplitude peaks at 32767, so 16383 gives a level of about 0.5. A
                    // recorder that throws here yields 0 instead of ending the frames.
                    level = recorder == null ? 0 : Math.min(1f, recorder.getMaxAmplitude() / 32767f);
                } catch (RuntimeException e) {
                    level = 0;
                }
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RecordingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void startAnim() {
        running = true;
        setVisibility(VISIBLE);
        // Removing first keeps a repeated startAnim from running two frame loops.
        removeCallbacks(frame);
        post(frame);
    }

    public void stopAnim() {
        running = false;
        recorder = null;
        removeCallbacks(frame);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Radius runs from 40% to 100% of half the shorter side; a 200x100 view at level 0.5 gets
        // 50 × 0.7 = 35.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.4f + 0.6f * level), paint);
    }
}
