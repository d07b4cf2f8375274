/*
 * Holds the app's listener for one own native express advert and the request map for its error
 * log. NativeExpressAdRequester builds the ExpressAd into adHolder and then calls onLoaded or
 * onError. render tells the app the view is ready and starts watchExposure, which polls the view
 * until it is seen and then uploads the show once. destroy tags the view with DESTROYED, which
 * stops the polling; NativeAdPresenter uses the same watcher and tag.
 */
package com.mob.adsdk.msad.nativ;

import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.action.AdClickHandler;
import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.msad.NativeAd;
import com.mob.adsdk.nativ.express.ExpressAdInteractionListener;
import com.mob.adsdk.nativ.express.NativeExpressAd;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.ViewUtils;

import java.util.HashMap;

/** Hands an own native express advert, built by NativeExpressAdRequester, to the app's listener. */
public final class NativeAdBinder {
    /**
     * The request's log fields; onError adds the error code and message to this map before
     * uploading it.
     */
    private final HashMap<String, Object> request;
    private final NativeExpressAdListener listener;
    private final String slotId;
    /**
     * Set by NativeExpressAdRequester before it calls onLoaded, which hands this object to the
     * app.
     */
    public ExpressAd adHolder;

    public NativeAdBinder(HashMap<String, Object> request, NativeExpressAdListener listener, String slotId) {
        this.request = request;
        this.listener = listener;
        this.slotId = slotId;
    }

    void onLoaded() {
        listener.onAdLoaded(adHolder);
    }

    void onError(int code, String message) {
        request.put("errcode", code);
        request.put("errmsg", message);
        AdLogUploader.uploadError(request, slotId);
        listener.onAdError(code, message);
    }

    /** Reports the advert's show once its view is seen on screen, looking every half second. */
    static void watchExposure(final View view, final AdContext adSlot, final Runnable onExposed) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The show counts only when the view is attached and passes both ViewUtils
                // visibility checks. Then the view's info is collected into the advert, the show
                // is uploaded, the callback runs, and polling ends.
                if (view.isAttachedToWindow() && ViewUtils.isViewVisible(view) && ViewUtils.isHalfVisible(view)) {
                    ViewUtils.collectViewInfo(view, adSlot.viewInfo);
                    AdLogUploader.uploadExposure(view.getContext(), adSlot.ad.exposureUrls, adSlot.trackInfo, null, 0, adSlot.extras);
                    onExposed.run();
                } else if (view.getTag() != DESTROYED) {
                    view.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * A marker compared by identity, so no other tag value stops the polling.
     */
    static final Object DESTROYED = new Object();

    /** The own native express advert: its view, rendered, seen and tapped. */
    public final class ExpressAd implements NativeExpressAd, NativeAd {
        private final AdContext adSlot;
        private final ViewGroup view;
        private ExpressAdInteractionListener interactionListener;

        ExpressAd(AdContext adSlot, ViewGroup view) {
            this.adSlot = adSlot;
            this.view = view;
            // A tap anywhere on the view tells the app's interaction listener first and then opens
            // the click.
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
                AdClickHandler.handleClick(this);
            });
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void render() {
            // Success is reported at once because the view is already built; the show is reported
            // later by the watcher.
            listener.onRenderSuccess();
            watchExposure(view, adSlot, listener::onAdExposure);
        }

        @Override
        public void destroy() {
            // The tag is set first so any pending exposure check stops; then the view leaves its
            // parent.
            view.setTag(DESTROYED);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public String getTitle() {
            return adSlot.adData.title;
        }

        @Override
        public String getDesc() {
            return adSlot.adData.description;
        }

        @Override
        public void setInteractionListener(ExpressAdInteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public AdContext getAdSlot() {
            return adSlot;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public int getInteractionType() {
            return adSlot.adData.interactionType;
        }
    }
}
