/*
 * Stores an angle and rotates the canvas around the view's centre before the normal text drawing.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn turned by some degrees about its centre.
 */
public class RotateTextView extends TextView {
    private int mDegrees;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        // Without this call the new angle would not show until something else redraws the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the rotation to this view's drawing, leaving the canvas
        // unchanged for whatever draws after it.
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
