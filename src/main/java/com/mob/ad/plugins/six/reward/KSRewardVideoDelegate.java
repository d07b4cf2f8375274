package com.mob.ad.plugins.six.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.protocol.model.AdScene;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.reward.RewardOption;
import com.mob.adsdk.reward.RewardVideoAdDelegate;
import com.mob.adsdk.reward.RewardVideoAdListener;
import com.mob.adsdk.utils.PublicMethodKeeper;

import java.util.HashMap;

/**
 * Kuaishou reward video loader. KSRewardVideoListener hears the load and the play, and reports
 * through this loader's upLogMap; the option decides how the video plays.
 */
public class KSRewardVideoDelegate implements DelegateChain, RewardVideoAdDelegate, PublicMethodKeeper {
	private Activity activity;
	private RewardOption option;
	private AdRequest sdkAdInfo;
	private DelegateChain next;
	private KSRewardVideoListener listener;
	public HashMap<String, Object> upLogMap;

	public KSRewardVideoDelegate(Activity activity, RewardOption option, AdRequest sdkAdInfo, RewardVideoAdListener rewardListener) {
		this.activity = activity;
		this.option = option;
		this.sdkAdInfo = sdkAdInfo;
		upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
		listener = new KSRewardVideoListener(this, new AdListenerHolder<>(this, rewardListener));
	}

	/**
	 * Kuaishou's position ids are numbers; an empty code id asks for position 0, which has no
	 * advert.
	 */
	@Override
	public void loadAd() {
		AdLogUploader.reportRequest(upLogMap);
		long posId = TextUtils.isEmpty(sdkAdInfo.codeId) ? 0 : Long.parseLong(sdkAdInfo.codeId);
		KsAdSDK.getAdManager().loadRewardVideoAd(new AdScene(posId), listener);
	}

	public RewardOption getOption() {
		return option;
	}

	@Override
	public void setNext(DelegateChain delegateChain) {
		next = delegateChain;
	}

	@Override
	public DelegateChain getNext() {
		return next;
	}

	@Override
	public AdRequest getSdkAdInfo() {
		return sdkAdInfo;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}
}
