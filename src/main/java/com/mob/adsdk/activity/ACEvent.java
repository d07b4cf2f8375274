package com.mob.adsdk.activity;

import android.content.res.Configuration;
import android.os.Bundle;

/** A full-screen advert page, driven by its host activity's lifecycle (RewardActivity). */
public interface ACEvent {
    void onBeforeCreate(Bundle bundle);

    void onAfterCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
