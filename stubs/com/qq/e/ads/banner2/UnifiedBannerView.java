package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

/** Stand-in for a Tencent GDT banner view: a load puts the placeholder advert in it (or answers no advert for an empty placement id). */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.answer(posId, () -> {
            addView(Placeholder.view(getContext(), posId, listener::onADExposure, listener::onADClicked));
            listener.onADReceive();
        }, listener::onNoAD);
    }

    public void destroy() {
        removeAllViews();
    }
}
