package com.baidu.mobads;

/** Stands in for the Baidu ad SDK's splash listener (see SplashAd). */
public interface SplashLpCloseListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onLpClosed();
}
