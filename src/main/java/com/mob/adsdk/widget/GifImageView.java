/*
 * Draws a GIF Movie frame by frame, scaled to fill the view, and falls back to ImageView's own
 * drawing when there is no movie.
 */
package com.mob.adsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/** A picture advert's view: a still picture, or an animated GIF played in a loop, stretched to the view. */
public class GifImageView extends ImageView {
    private Movie movie;

    public GifImageView(Context context) {
        super(context);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized movie would divide by zero in the scale below, so it is also left to
        // ImageView.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The frame follows the clock: with a duration of 1000 and an uptime of 2500, it shows the
        // frame 500 ms in. A zero duration would break the modulo, so 1000 is used instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) (SystemClock.uptimeMillis() % duration));
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests another draw on the next animation frame, which keeps the loop running.
        postInvalidateOnAnimation();
    }
}
