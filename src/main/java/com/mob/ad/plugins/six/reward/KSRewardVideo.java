/*
 * Wraps one loaded reward-video ad together with the delegate that requested it, so showing it can
 * read that delegate's activity and option settings. Both show paths build a play config from
 * those options and hand it to the ad's own showRewardVideoAd.
 */
package com.mob.ad.plugins.six.reward;

import android.app.Activity;

import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;
import com.mob.adsdk.reward.MobRewardVideo;
import com.mob.adsdk.reward.MobRitScenes;

public class KSRewardVideo implements MobRewardVideo {

	private KsRewardVideoAd ad;
	private KSRewardVideoDelegate delegate;

	public KSRewardVideo(KsRewardVideoAd ad, KSRewardVideoDelegate delegate) {
		this.ad = ad;
		this.delegate = delegate;
	}

	@Override
	public int getECPM() {
		return 0;
	}

	@Override
	public boolean hasShown() {
		return false;
	}

	@Override
	public long getExpireTimestamp() {
		return 0;
	}

	private VideoPlayConfig buildPlayConfig(String scene) {
		VideoPlayConfig.Builder playBuilder = null;
		// With no option on the delegate the builder stays null and the method returns null, so
		// the ad shows with no play config and any scene is dropped.
		if (delegate.getOption() != null) {
			playBuilder = new VideoPlayConfig.Builder();
			// orientation 2 means landscape
			if (delegate.getOption().getOrientation() == 2) {
				playBuilder.showLandscape(true);
			}
			playBuilder.skipThirtySecond(delegate.getOption().isSkipLongTime());
			if (scene != null && !scene.isEmpty()) {
				playBuilder.showScene(scene);
			}
		}
		return playBuilder == null ? null : playBuilder.build();
	}


	@Override
	public void showAd() {
		// Passes a null scene, so only the orientation and skip settings reach the config.
		ad.showRewardVideoAd(delegate.getActivity(), buildPlayConfig(null));
	}

	/**
	 * Only the scene string reaches the play config; the ad shows on the activity passed in.
	 */
	@Override
	public void showRewardVideoAd(Activity activity, MobRitScenes mdnScene, String s) {
		ad.showRewardVideoAd(activity, buildPlayConfig(s));
	}
}
