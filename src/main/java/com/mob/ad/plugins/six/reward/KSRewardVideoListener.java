/*
 * Bridges the reward-video SDK's load and interaction callbacks to the host's
 * RewardVideoAdListener and to the delegate's tracker reports. A loaded ad is wrapped in
 * KSRewardVideo and this object is registered as its interaction listener, so later click, play,
 * close and reward events return here. Every report writes into the delegate's shared upLogMap, so
 * error fields put there by one callback remain in the map for later reports.
 */
package com.mob.ad.plugins.six.reward;

import android.support.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.MobAdLogger;

import java.util.List;

public final class KSRewardVideoListener implements
		IAdRequestManager.RewardVideoAdListener,
		KsRewardVideoAd.RewardAdInteractionListener {

	private AdListenerHolder callback;
	private RewardVideoAdListener listener;
	private KSRewardVideoDelegate delegate;

	public KSRewardVideoListener(KSRewardVideoDelegate delegate,
								 AdListenerHolder<RewardVideoAdListener> holder) {
		callback = holder;
		listener = holder.getListener();
		this.delegate = delegate;
	}

	public final void onError(int code, String msg) {
		// Errors go to the holder rather than the raw listener, after the load tracker has
		// received the error fields.
		delegate.upLogMap.put("errcode", code);
		delegate.upLogMap.put("errmsg", msg);
		AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
		if (callback != null) {
			callback.onError(code, msg);
		}
	}

	public final void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
		MobAdLogger.i("KSRewardVideoAdListenerIml onRewardVideoAdLoad " + (list == null ? 0 : list.size()));
		if (list != null && list.size() > 0) {
			// Only the first ad of the list is used; any others are dropped.
			KsRewardVideoAd ks = list.get(0);
			ks.setRewardAdInteractionListener(this);
			KSRewardVideo rewardVideo = new KSRewardVideo(ks, delegate);
			listener.onAdLoad(rewardVideo);
			AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
			// onVideoCached fires right after onAdLoad and the load report, within the same
			// callback.
			listener.onVideoCached();
		} else {
			// A null or empty list is reported as error 204 through the same path as onError.
			delegate.upLogMap.put("errcode", 204);
			delegate.upLogMap.put("errmsg", "没有广告");
			AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
			if (callback != null) {
				callback.onError(204, "没有广告");
			}
		}
	}

	public final void onAdClicked() {
		AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().clickTracker);
		listener.onAdClick();
	}

	public final void onPageDismiss() {
		listener.onAdClosed();
	}

	@Override
	public final void onVideoPlayError(int what, int extra) {
		delegate.upLogMap.put("errcode", what);
		delegate.upLogMap.put("errmsg", extra);
		AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().loadTracker);
		if (callback != null) {
			callback.onError(what, "extra=" + extra);
		}
	}

	public final void onVideoPlayEnd() {
		listener.onVideoComplete();
	}


	public final void onVideoPlayStart() {
		listener.onAdShow();
		// Playback start counts as both show and exposure, with the expose tracker report placed
		// between the two listener calls.
		AdLogUploader.report(delegate.upLogMap, delegate.getSdkAdInfo().exposeTracker);
		listener.onAdExpose();
	}


	@Override
	public final void onRewardVerify() {
		MobAdLogger.i("KSRewardVideoAdListenerIml onRewardVerify");
		// Passes the fixed arguments true, 0 and an empty string on every verify.
		listener.onReward(true, 0, "");
	}

}
