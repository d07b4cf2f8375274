package com.mob.adsdk.interstitial;

/** Hears the video of an interstitial advert of the GDT plug-in ("four"). */
public interface InterstitialAdMediaListener {
}
