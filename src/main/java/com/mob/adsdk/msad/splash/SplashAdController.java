/*
 * Connects a loaded splash ad to the caller's SplashAdListener and to the reporting helpers.
 * bindAd must run first. It stores the SplashAdHolder that reportExposure and notifyClick read,
 * wraps the holder as a SplashAd whose methods call through to it, and hands that to the listener.
 * Exposure, click, video-start and play-duration events combine the holder's tracking data with
 * the shared extras map before upload. reportPlayDuration measures from the start time recorded by
 * reportVideoStart.
 */
package com.mob.adsdk.msad.splash;

import android.os.SystemClock;
import android.view.View;

import com.mob.adsdk.action.AdClickHandler;
import com.mob.adsdk.action.AdEventReporter;
import com.mob.adsdk.bridge.AdCache;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashInteractionListener;
import com.mob.adsdk.utils.ViewUtils;

import java.util.HashMap;

/**
 * <p>
 * 开屏广告的加载回调事件
 */
public final class SplashAdController {

	private SplashAdListener adListener;
	private HashMap<String, Object> extras;
	private long exposureStartTime;
	private SplashAdHolder adHolder;
	private String slotId;

	public SplashAdController(HashMap<String, Object> extras, SplashAdListener adListener, String slotId) {
		this.extras = extras;
		this.adListener = adListener;
		this.slotId = slotId;
	}

	/**
	 * Does nothing when extras is null; the same slot ID is stored under both slot_id and
	 * mob_slot_id.
	 */
	public final void putSlotIds(String extra1, String slotID) {
		if (extras != null) {
			extras.put("appid", extra1);
			extras.put("slot_id", slotID);
			extras.put("mob_slot_id", slotID);
		}
	}

	public final void bindAd(final SplashAdHolder holder) {
		adHolder = holder;
		SplashAd ad = new SplashAd() {

			@Override
			public View getAdView() {
				return holder.getAdView();
			}

			@Override
			public void showAd() {
				holder.show();
			}

			@Override
			public long getExpireTimestamp() {
				// Always reports 0 as the expiry timestamp.
				return 0;
			}

			@Override
			public void setInteractionListener(SplashInteractionListener adInteractionListener) {
				holder.setInteractionListener(adInteractionListener);
			}

			@Override
			public SplashInteractionListener getInteractionListener() {
				return holder.getInteractionListener();
			}
		};
		adListener.onLoaded(ad);
		AdCache.recordShowType(holder.getAdSlot().ad.showType);
	}

	/**
	 * <p>
	 * 上报广告曝光
	 */
	public final void reportExposure() {
		// Fills extras with information about the ad view so the exposure upload carries it;
		// adHolder stays null until bindAd has run.
		ViewUtils.collectViewInfo(adHolder.getAdView(), extras);
		AdLogUploader.uploadExposure(adHolder.getAdView().getContext(), adHolder.getAdSlot().ad.exposureUrls,
				adHolder.getAdSlot().trackInfo, null, 0, extras);
		adListener.onAdExposure();
	}

	/**
	 * 通知广告关闭
	 */
	public final void notifyClosed() {
		adListener.onAdClosed();
	}

	/**
	 * 上报视频播放时长
	 */
	public final void reportPlayDuration(SplashAdHolder holder) {
		// Milliseconds since reportVideoStart on the elapsedRealtime clock: a start at 10,000 and
		// a call at 15,000 report 5000.
		long duration = SystemClock.elapsedRealtime() - exposureStartTime;
		AdEventReporter.reportEvent(holder.getAdView().getContext(),
				holder.getAdSlot().ad.playEndUrls, holder.getAdSlot().trackInfo, duration);
	}

	/**
	 * 上报广告开始播放视频
	 */
	public final void reportVideoStart(SplashAdHolder holder) {
		exposureStartTime = SystemClock.elapsedRealtime();
		AdEventReporter.reportEvent(holder.getAdView().getContext(),
				holder.getAdSlot().ad.videoStartUrls, holder.getAdSlot().trackInfo, 0);
	}

	/**
	 * 通知开屏倒计时
	 */
	public final void notifyTick(long millisUntilFinished) {
		if (adListener != null) {
			adListener.onAdTick(millisUntilFinished);
		}
	}

	/**
	 * 通知开屏错误信息
	 */
	public final void notifyError(int code, String msg) {
		// Unlike putSlotIds there is no null check here, so extras must be non-null.
		extras.put("errcode", code);
		extras.put("errmsg", msg);
		AdLogUploader.uploadError(extras, slotId);
		adListener.onError(code, msg);
	}

	/**
	 * 通知开屏被点击
	 */
	public final void notifyClick() {
		ViewUtils.collectViewInfo(adHolder.getAdView(), extras);
		if (adHolder.getInteractionListener() != null) {
			adHolder.getInteractionListener().onAdClicked();
		}
		AdClickHandler.handleClick(adHolder);
	}
}
