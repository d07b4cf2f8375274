/*
 * Static logging front end over the Android log and LogBridge. Most methods forward to LogBridge
 * and also print locally while debugEnabled is set. i and the NoPrint variants only forward, and w
 * only prints locally.
 */
package com.mob.adsdk.utils;

import android.util.Log;

import com.mob.adsdk.bridge.LogBridge;

/**
 * 日志
 * 
 */
public class MobAdLogger implements ClassKeeper {

	/**
	 * Off by default; set by debug(boolean) and shared by all callers.
	 */
	private static boolean debugEnabled = false;

	public static void crash(Throwable t) {
		if (debugEnabled) {
			Log.wtf("mob_ad_logger : ", t);
		}
		LogBridge.getInstance().crash(t);
	}

	public static void crashNoPrint(Throwable t) {
		LogBridge.getInstance().crash(t);
	}

	public static void eNoPrint(Throwable t) {
		LogBridge.getInstance().e(t);
	}

	public static void d(String message) {
		if (debugEnabled) {
			Log.d("mob_ad_logger : ", message);
		}
		LogBridge.getInstance().d("mob_ad_logger : " + message);
	}

	/**
	 * Goes through the bridge's debug channel and is never printed locally.
	 */
	public static void i(String message) {
		LogBridge.getInstance().d("mob_ad_logger : " + message);
	}

	public static void e(String message, Throwable t) {
		if (debugEnabled) {
			if (t == null) {
				Log.e("mob_ad_logger : ", message);
			} else {
				Log.e("mob_ad_logger : ", message, t);
			}
		}
		// Only the throwable reaches the bridge; the message appears only in the local log, and
		// only in debug mode.
		LogBridge.getInstance().e(t);
	}

	public static void e(Throwable t) {
		if (debugEnabled) {
			if (t == null) {
				Log.e("mob_ad_logger : ", "");
			} else {
				Log.e("mob_ad_logger : ", "", t);
			}
		}
		LogBridge.getInstance().e(t);
	}

	public static void w(String message) {
		Log.w("mob_ad_logger : ", message);
	}

	public static void e(String message) {
		if (debugEnabled) {
			Log.e("mob_ad_logger : ", message);
		}
		LogBridge.getInstance().e("mob_ad_logger : " + message);
	}

	public static void debug(boolean enabled) {
		debugEnabled = enabled;
	}

	public static boolean isDebugEnable() {
		return debugEnabled;
	}

}
