package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for a Tencent GDT splash advert: fetchAndShowIn puts the placeholder advert in the
 * container (or answers no advert for an empty placement id); it is dismissed 5 s after it shows.
 */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Placeholder.answer(posId, () -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            final View view = Placeholder.view(activity, posId, () -> {
                listener.onADExposure();
                Placeholder.MAIN.postDelayed(listener::onADDismissed, 5000);
            }, listener::onADClicked);
            container.addView(view);
            listener.onADPresent();
        }, listener::onNoAD);
    }
}
