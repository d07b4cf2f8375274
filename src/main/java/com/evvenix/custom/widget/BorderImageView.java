/*
 * Draws the image as ImageView does, then strokes a rectangle along the full view bounds on top of
 * it, using the width and color passed to the setters.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带有边框的ImageView
 */
public class BorderImageView extends ImageView {

    /**
     * Starts at 10 pixels, while borderColor starts at 0, a fully transparent color, so no border
     * is visible until a color is set.
     */
    private float       borderWidth = 10;
    private int         borderColor;
    Paint               paint       = new Paint();

    public BorderImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * 设置边框宽度
     * 
     * @param width
     */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * 设置边框颜色
     * 
     * @param color
     */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);// 画空心
        paint.setStrokeWidth(borderWidth);// 画线的宽度
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);// 画矩形
    }

}
