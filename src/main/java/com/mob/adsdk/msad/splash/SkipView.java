/*
 * A white-text button with a circular background, placed top-right with 16dp margins, that passes
 * taps on to an OnSkipListener. A tap that comes less than one second after the last accepted tap
 * is dropped.
 */
package com.mob.adsdk.msad.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mob.adsdk.utils.ResourceIdHelper;
import com.mob.tools.utils.ResHelper;

/**
 * 开屏广告跳过按钮控件
 */
public class SkipView extends TextView {

	private Context context;

	/**
	 * 跳过按钮点击回调
	 */
	private OnSkipListener listener;

	public SkipView(Context ctx) {
		super(ctx);
		this.context = ctx;
		setupView();
	}

	public SkipView(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		this.context = ctx;
		setupView();
	}

	public SkipView(Context ctx, AttributeSet attr, int defStyle) {
		super(ctx, attr, defStyle);
		this.context = ctx;
		setupView();
	}

	private void setupView() {
		this.setBackgroundResource(ResourceIdHelper.getDrawableId(context, "madsdk_background_circle"));
		this.setTextColor(Color.WHITE);

		// -2 means wrap_content for both width and height.
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(-2, -2);
		lps.gravity = Gravity.TOP | Gravity.RIGHT;
		lps.rightMargin = lps.topMargin = ResHelper.dipToPx(context, 16);
		this.setLayoutParams(lps);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounce by strict less-than: after an accepted tap at 10,000 ms, a tap at
				// 10,600 is ignored and one at 11,000 passes.
				if (System.currentTimeMillis() - lastClickTime < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				if (listener != null) {
					listener.onSkip();
				}
			}
		});
	}

	/**
	 * Static, so every SkipView instance in the process shares the one-second window.
	 */
	private static long lastClickTime;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public final void setOnSkipListener(OnSkipListener l) {
		listener = l;
	}

	/**
	 * <p>
	 * 跳过按钮回调
	 */
	public interface OnSkipListener {
		/**
		 * 点击跳过回调
		 */
		void onSkip();
	}
}
