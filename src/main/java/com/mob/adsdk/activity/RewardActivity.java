/*
 * Passes each lifecycle callback of the activity to one RewardPage, which onCreate builds with the
 * orientation of the RewardVideoAD whose id the intent carries. The page is called after super on
 * the way up (create, resume, configuration change) and before super on the way down (pause, stop,
 * destroy).
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mob.adsdk.msad.reward.RewardPage;
import com.mob.adsdk.msad.reward.RewardVideoAD;

/** The host of a reward video advert's page (RewardPage), opened by RewardVideoAD.showAd. */
public class RewardActivity extends Activity {
    private RewardPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty Bundle, so getInt yields 0 and onAfterCreate still
        // receives a non-null Bundle.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        RewardVideoAD ad = RewardVideoAD.getRewardVideoAD(extras.getInt(RewardVideoAD.key));
        // When no advert is registered under that id, the activity's current configuration
        // orientation is used instead.
        int orientation = ad != null ? ad.getRewardOption().getOrientation() : getResources().getConfiguration().orientation;
        page = new RewardPage(this, orientation);
        page.onBeforeCreate(savedInstanceState);
        page.onAfterCreate(extras);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        page.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        page.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so only the page decides whether back closes the activity.
        page.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        page.onConfigurationChanged(newConfig);
    }
}
