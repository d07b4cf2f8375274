package com.mob.adsdk.interstitial;

/** The app's options for an interstitial advert of the GDT plug-in ("four"). */
public class InterstitialOption {
}
