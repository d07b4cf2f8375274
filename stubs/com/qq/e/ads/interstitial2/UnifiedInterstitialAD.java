package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for a Tencent GDT interstitial: it loads the placeholder advert (or answers no advert
 * for an empty placement id) and shows it in a dialog over the activity.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.answer(posId, listener::onADReceive, listener::onNoAD);
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(Placeholder.view(activity, posId, listener::onADExposure, listener::onADClicked));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
    }
}
