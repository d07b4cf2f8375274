package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for the Baidu ad SDK's splash (Baidu's ad service is not available here): made, it
 * puts one plain placeholder advert (a solid block carrying the ad place id) into the container
 * and tells its listener it is shown; a tap is a click; after five seconds the advert is taken
 * away and dismissed. An empty ad place id answers Baidu's no-fill error.
 */
public class SplashAd {
    static final long SHOW_MILLIS = 5000;

    public SplashAd(Context context, final ViewGroup container, final SplashLpCloseListener listener, String adPlaceId, boolean canClick) {
        if (TextUtils.isEmpty(adPlaceId)) {
            AdView.MAIN.post(() -> listener.onAdFailed(AdView.NO_FILL));
            return;
        }
        final TextView advert = AdView.placeholder(new TextView(context), adPlaceId);
        if (canClick) {
            advert.setOnClickListener(v -> listener.onAdClick());
        }
        AdView.MAIN.post(() -> {
            container.addView(advert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
        });
        AdView.MAIN.postDelayed(() -> {
            container.removeView(advert);
            listener.onAdDismissed();
        }, SHOW_MILLIS);
    }
}
