/*
 * Stateless view helpers. They decode a base64 image, check whether a view is visible or at least
 * half on screen, build a translucent rounded background, and copy identifying details of a view
 * and its parents into a map.
 */
package com.mob.adsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * view相关工具类
 * 
 */
public final class ViewUtils {

	/**
	 * Returns null for an empty string or a decode that yields no bytes; BitmapFactory itself
	 * returns null for bytes that are not an image.
	 */
	public static Bitmap decodeBase64Bitmap(String imgBase64) {
	
		if (!TextUtils.isEmpty(imgBase64)) {
			byte[] byteArray = Base64.decode(imgBase64, Base64.DEFAULT);
			if (byteArray != null && byteArray.length > 0) {
				return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			}
		}
		return null;
	}

	public static boolean isViewVisible(View targetView) {
		boolean visible = false;
		if (targetView != null) {
			// isShown also checks the ancestors, and the window check fails when the view's window
			// is not visible.
			visible = (targetView.getVisibility() == View.VISIBLE) && targetView.isShown()
					&& (targetView.getWindowVisibility() == View.VISIBLE);
		}
		return visible;
	}

	public static boolean isScreenOn2(View v) {
		PowerManager mPowerManager = (PowerManager) v.getContext().getSystemService(Context.POWER_SERVICE);
		return mPowerManager.isScreenOn();
	}

	/**
	 * Walks up the parents while they are Views and stops at the first one that is not VISIBLE.
	 * Reaching the root, or a parent that is not a View, counts as visible, and a null view
	 * returns true.
	 */
	public static boolean isVisibleInHierarchy(View currentView) {
		int visible = View.VISIBLE;
		while (currentView != null) {
			if (currentView.getVisibility() != View.VISIBLE) {
				visible = currentView.getVisibility();
				break;
			}

			if (currentView.getParent() != null && (currentView.getParent() instanceof View)) {
				currentView = (View) currentView.getParent();
			} else {
				break;
			}
		}
		return visible == View.VISIBLE;
	}

	public static boolean isHalfVisible(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
			Rect currentViewRect = new Rect();
			boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);
			// Despite the names these are areas. For example, a 200x100 view with 200x60 on screen
			// gives 12000 against 20000, and 100*12000 >= 50*20000 passes. Longs keep the products
			// from overflowing.
			long currentViewVisibleHeight = (long) currentViewRect.height() * currentViewRect.width();
			long currentViewHeight = (long) view.getHeight() * view.getWidth();
			// A zero-sized view never counts as half visible.
			if (currentViewHeight > 0 && currentVisible && (100 * currentViewVisibleHeight >= 50 * currentViewHeight)) {
				return true;
			}
		}
		return false;
	}

	public static ShapeDrawable createRoundedBackground(float radius) {
		// RoundRectShape takes an x and a y radius for each of the four corners, hence eight
		// entries.
		float[] radiusArr = new float[8];
		for (int i = 0; i < radiusArr.length; i++) {
			radiusArr[i] = radius;
		}

		RoundRectShape rr = new RoundRectShape(radiusArr, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.WHITE);
		// 204 of 255 gives about 80% opacity on the white fill.
		drawable.getPaint().setAlpha(204);
		return drawable;
	}

	public static void collectViewInfo(Object obj, HashMap<String, Object> map) {
		HashMap<String, Object> viewData = new HashMap<>();
		try {
			if (obj != null) {
				if (obj instanceof View) {
					View view = (View) obj;
					viewData.put("v_activity", view.getContext().getClass().getSimpleName());
					viewData.put("v_id", view.getId());
					viewData.put("v_type", view.getClass().getSimpleName());

					if (view.getParent() != null) {
						// The parent is cast to ViewGroup; a failed cast is caught, and the keys
						// gathered so far are still copied into map.
						ViewGroup parentView = (ViewGroup) view.getParent();
						viewData.put("v_index", parentView.indexOfChild(view));
						viewData.put("pv_id", parentView.getId());
						viewData.put("pv_type", parentView.getClass().getSimpleName());
						if (parentView.getParent() != null) {
							ViewGroup ppv = (ViewGroup) parentView.getParent();
							viewData.put("pv_index", ppv.indexOfChild(parentView));
						}
					}
				} else if (obj instanceof Context) {
					viewData.put("v_activity", ((Context) obj).getClass().getSimpleName());
				}
			}

		} catch (Throwable t) {
			MobAdLogger.eNoPrint(t);
		}
		// Runs even after an exception and overwrites any existing keys in map that have the same
		// names.
		map.putAll(viewData);
	}
}
