/*
 * Adapts the GDT native express advert to the Mob SDK. loadAd asks GDT for one view, and
 * onADLoaded wraps the first view it returns in a NativeExpressAd for the app. The app must call
 * render() on that wrapper; GDT's render result then comes back through onRenderSuccess or
 * onRenderFail. Load, exposure and click are each reported with the shared upLogMap and the
 * request's matching tracker list, then passed to the app listener. Every wrapper this proxy hands
 * out writes the same interactionListener field, so the listener set last gets the clicks.
 */
package com.mob.ad.plugins.four.nativ;

import android.app.Activity;
import android.view.View;

import com.mob.ad.plugins.four.utils.AdInfoReader;
import com.mob.ad.plugins.four.utils.AdxInfo;
import com.mob.ad.plugins.four.utils.ClickInfoReader;
import com.mob.adsdk.base.AdListenerHolder;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.nativ.express.ExpressAdInteractionListener;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.nativ.express.NativeExpressAd;
import com.mob.adsdk.nativ.express.NativeExpressAdDelegate;
import com.mob.adsdk.nativ.express.NativeExpressAdListener;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.utils.PublicMethodKeeper;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;

/** Loads one GDT express advert of the app's size per loadAd call and hands it to the app once loaded. */
public class NativeExpressProxy implements DelegateChain, NativeExpressAdDelegate, NativeExpressADListener, PublicMethodKeeper {
    /**
     * One map per proxy, made from the request and stamped with the adapter's SDK version; fields
     * added later, such as errors and click details, stay in it for every later report.
     */
    public HashMap<String, Object> upLogMap;
    private DelegateChain next;
    private Activity activity;
    private MobADSize adSize;
    private AdRequest sdkAdInfo;
    private AdListenerHolder<NativeExpressAdListener> listenerHolder;
    private ExpressAdInteractionListener interactionListener;

    public NativeExpressProxy(Activity activity, MobADSize adSize, AdRequest sdkAdInfo, NativeExpressAdListener adListener) {
        this.activity = activity;
        this.adSize = adSize;
        this.sdkAdInfo = sdkAdInfo;
        upLogMap = AdLogUploader.createLogMap(sdkAdInfo);
        upLogMap.put("sdk_ver", AdxInfo.getAdxVer());
        listenerHolder = new AdListenerHolder<>(this, adListener);
    }

    @Override
    public void loadAd() {
        AdLogUploader.reportRequest(upLogMap);
        // With no app size, the view takes the full width and an automatic height; otherwise the
        // app's width and height pass through unchanged, e.g. a MobADSize of 320 by 250 gives
        // ADSize(320, 250).
        ADSize size = new ADSize(adSize != null ? adSize.getWidth() : ADSize.FULL_WIDTH, adSize != null ? adSize.getHeight() : ADSize.AUTO_HEIGHT);
        // The NativeExpressAD itself is not kept; loadAD(1) asks for one advert, and from then on
        // the callbacks carry the views.
        new NativeExpressAD(activity, size, sdkAdInfo.appId, sdkAdInfo.codeId, this).loadAD(1);
    }

    @Override
    public void onNoAD(AdError error) {
        // Stored before the load report so the error code and message are sent with it.
        upLogMap.put("errcode", error.getErrorCode());
        upLogMap.put("errmsg", error.getErrorMsg());
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        listenerHolder.notifyError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        AdLogUploader.report(upLogMap, sdkAdInfo.loadTrackers);
        // Only the first view is used; get(0) needs at least one view and throws on an empty list.
        final NativeExpressADView view = views.get(0);
        listenerHolder.getListener().onAdLoaded(new NativeExpressAd() {
            @Override
            public View getExpressAdView() {
                return view;
            }

            @Override
            public void render() {
                // Rendering starts only when the app calls this; the outcome arrives in
                // onRenderSuccess or onRenderFail.
                view.render();
            }

            @Override
            public void destroy() {
                view.destroy();
            }

            @Override
            public String getTitle() {
                // Always empty: no title or description is read from the GDT view.
                return "";
            }

            @Override
            public String getDesc() {
                return "";
            }

            @Override
            public void setInteractionListener(ExpressAdInteractionListener listener) {
                interactionListener = listener;
            }

            @Override
            public ExpressAdInteractionListener getInteractionListener() {
                return interactionListener;
            }
        });
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        listenerHolder.getListener().onRenderFail();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        listenerHolder.getListener().onRenderSuccess();
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        AdLogUploader.report(upLogMap, sdkAdInfo.showTrackers);
        listenerHolder.getListener().onAdExposure();
        // Runs after the app hears of the exposure, with the GDT view and this proxy's fixed
        // constant.
        AdInfoReader.getInstance().reportAdInfo(upLogMap, view, 8);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        // Runs before the click report so whatever it adds to upLogMap is sent with that report.
        ClickInfoReader.getInstance().fillClickInfo(view, upLogMap);
        AdLogUploader.report(upLogMap, sdkAdInfo.clickTrackers);
        // With no interaction listener set, the click is still reported to the trackers.
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        listenerHolder.getListener().onAdClosed();
    }

    @Override
    public void setNext(DelegateChain next) {
        this.next = next;
    }

    @Override
    public DelegateChain getNext() {
        return next;
    }

    @Override
    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
