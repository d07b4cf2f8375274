package com.mob.adsdk.msad.interstitial;

import android.widget.PopupWindow;

/** The interstitial's popup is closed: its show check stops and the app hears it. */
public final class InterstitialDismissListener implements PopupWindow.OnDismissListener {
    private final InterstitialLayout layout;

    public InterstitialDismissListener(InterstitialLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss() {
        layout.cancelCheck();
        if (layout.listener != null) {
            layout.listener.onAdClosed();
        }
    }
}
