package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stands in for the Baidu ad SDK's interstitial (Baidu's ad service is not available here): a
 * load readies one plain placeholder advert (a solid block carrying the ad place id), which
 * showAd puts in a dialog over the activity and reports shown; a tap is a click, and closing the
 * dialog dismisses it. An empty ad place id answers Baidu's no-fill error.
 */
public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdView.MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(AdView.NO_FILL);
            } else if (!ready) {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        TextView advert = AdView.placeholder(new TextView(activity), adPlaceId);
        advert.setOnClickListener(v -> listener.onAdClick(this));
        dialog = new Dialog(activity);
        dialog.setContentView(advert);
        dialog.setOnDismissListener(d -> listener.onAdDismissed());
        dialog.show();
        listener.onAdPresent();
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
