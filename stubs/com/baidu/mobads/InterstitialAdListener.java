package com.baidu.mobads;

/** Stands in for the Baidu ad SDK's interstitial listener (see InterstitialAd). */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
