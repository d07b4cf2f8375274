/*
 * Adds to the guess module's ring a centred text, drawn after the ring with a paint of its own.
 * The setters write the parent's text and strokeWidth fields directly and call no invalidate, so a
 * change shows at the next redraw.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The splash advert's skip ring: the guess module's progress ring with a text (跳过) in its
 * middle, and a settable ring width.
 */
public class CircleProgressBar extends com.evvenix.module.guess.ui.widget.CircleProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes the x given to drawText the middle of the text instead of its
        // left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setCustomText(String text) {
        this.text = text;
    }

    public void setTextHeight(float height) {
        textPaint.setTextSize(height);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setProgressStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // Half the shorter side is used as both x and y; for example, in a 100×80 view the
            // text is centred at (40, 40).
            float middle = Math.min(getWidth(), getHeight()) / 2f;
            // Ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline down to centre the glyphs; with ascent -30 and descent 8 the baseline sits
            // at middle + 11.
            canvas.drawText(text, middle, middle - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
