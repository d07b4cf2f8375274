/*
 * Draws a ring progress indicator. A full track circle is drawn first, then a clockwise arc from
 * twelve o'clock whose sweep is progress over max of a full turn. The ring fits a square of the
 * view's smaller side, anchored at the top-left corner.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 圆形进度条
 *
 */
public class CircleProgressBar extends View {
	
	private int max = 100;			
	private int progress = 0;										
	protected int strokeWidth = 12;									
	protected String text = null;									
	@ColorInt
	private int progressColor = Color.parseColor("#b14724");	//进度条颜色
	@ColorInt
	private int trackColor = Color.parseColor("#3a4652");		//进度背景条颜色
	private RectF bounds = new RectF();
	private Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// A 100x80 view draws in an 80x80 square, so the ring stays circular rather than
		// elliptical.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}

		paint.setAntiAlias(true);// 消除锯齿
		canvas.drawColor(0);// 颜色透明

		paint.setStrokeWidth(strokeWidth);

		/*
		 * 画进度条
		 */
		bounds.left = strokeWidth / 2;// 左上角x
		// Insetting by half the stroke keeps the whole stroke inside the square. With the default
		// 12 in an 80 square, the box runs from 6 to 74.
		bounds.top = strokeWidth / 2;// 左上角y
		bounds.right = width-strokeWidth / 2;// 右下角x
		bounds.bottom = height-strokeWidth / 2;// 右下角y

		// 内圆背景色（透明）
		int returnColor = 0;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(returnColor);
		canvas.drawArc(bounds, -90, 360, false, paint);

		paint.setStyle(Paint.Style.STROKE);// 进度条空心

		// 进度背景圆环
		paint.setColor(trackColor);
		canvas.drawArc(bounds, -90, 360, false, paint);
		
		// 进度条
		paint.setColor(progressColor);
		// Progress 25 of max 100 sweeps 90 degrees. The float cast keeps partial progress from
		// dividing down to 0.
		canvas.drawArc(bounds, -90, 360 * ((float) progress / max), false, paint);// 画进度弧
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}
	
	public void setTrackColor(int trackColor) {
		this.trackColor = trackColor;
	}
	
	// 获取当前进度
	public int getProgress() {
		return this.progress;
	}
	
	// 设置最大值
	public void setMax(int max) {
		this.max = max;
	}
	
	// 获取最大值
	public int getMax() {
		return this.max;
	}
	
	/**
	 * postInvalidate lets this be called off the UI thread, unlike setProgress. The color and max
	 * setters request no redraw and take effect on the next one.
	 */
	public void postProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
