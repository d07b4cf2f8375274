package com.kwad.sdk;

import android.app.Dialog;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Kuaishou ad SDK (Kuaishou's ad service is not available here): no network
 * work. A reward video load answers one plain placeholder advert, a solid block carrying the
 * position id as its text (no video), which plays in a full-screen dialog: started, a tap is a
 * click, after five seconds the play ends and the reward is verified, and closing the dialog
 * dismisses the page. A position id of 0 (none) answers Kuaishou's no-fill error.
 */
public class KsAdSDK {
    /** Kuaishou's no-fill error. */
    public static final int NO_FILL = 40003;
    static final long PLAY_MILLIS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
    }

    public static IAdRequestManager getAdManager() {
        return (scene, listener) -> MAIN.post(() -> {
            if (scene.posId == 0) {
                listener.onError(NO_FILL, "no ad fill");
            } else {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new Placeholder(scene));
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    private static final class Placeholder implements KsRewardVideoAd {
        private final AdScene scene;
        private RewardAdInteractionListener listener;

        Placeholder(AdScene scene) {
            this.scene = scene;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
            TextView advert = new TextView(activity);
            advert.setText(String.valueOf(scene.posId));
            advert.setGravity(Gravity.CENTER);
            advert.setTextColor(Color.WHITE);
            advert.setBackgroundColor(Color.rgb(255, 87, 34));
            advert.setOnClickListener(v -> listener.onAdClicked());
            Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            page.setContentView(advert);
            page.setOnDismissListener(d -> listener.onPageDismiss());
            page.show();
            listener.onVideoPlayStart();
            MAIN.postDelayed(() -> {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                page.dismiss();
            }, PLAY_MILLIS);
        }
    }
}
