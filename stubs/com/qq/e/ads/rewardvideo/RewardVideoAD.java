package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for a Tencent GDT reward video: it loads the placeholder advert (or answers no advert
 * for an empty placement id), shows it in a dialog over the activity and ends, rewarded, when the
 * dialog closes.
 */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.answer(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    public void showAD() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(Placeholder.view(activity, posId, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick));
        dialog.setOnDismissListener(d -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
        dialog.show();
    }
}
