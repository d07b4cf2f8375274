package com.baidu.mobads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stands in for the Baidu ad SDK's reward video (Baidu's ad service is not available here): a
 * load "downloads" one plain placeholder advert (a solid block carrying the ad place id, no
 * video); show puts it in a full-screen dialog and reports it shown; a tap is a click; after five
 * seconds the play completes and the dialog closes. An empty ad place id answers Baidu's no-fill
 * error.
 */
public class RewardVideoAd {
    static final long PLAY_MILLIS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad fill");
            } else {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        TextView advert = new TextView(context);
        advert.setText(adPlaceId);
        advert.setGravity(Gravity.CENTER);
        advert.setTextColor(Color.WHITE);
        advert.setBackgroundColor(Color.rgb(41, 98, 255));
        advert.setOnClickListener(v -> listener.onAdClick());
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(advert);
        dialog.show();
        listener.onAdShow();
        MAIN.postDelayed(() -> {
            listener.playCompletion();
            dialog.dismiss();
            listener.onAdClose(1f);
        }, PLAY_MILLIS);
    }

    /** Stands in for the Baidu reward video's listener. */
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
