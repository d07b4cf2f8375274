/*
 * Holds the splash object given to the host's SplashAdListener when Baidu presents a splash. Its
 * view is the loader's container, and its request info is copied from the loader at construction.
 * showAd does nothing, because display happens when BDSplashLoader.loadAd builds the Baidu
 * SplashAd on that container. The interaction listener set here is read by BDSplashAdListener when
 * a click arrives.
 */
package com.mob.ad.plugins.thirteen.splash;

import android.view.View;

import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.splash.SplashAd;
import com.mob.adsdk.splash.SplashAdListener;
import com.mob.adsdk.splash.SplashInteractionListener;

public class BDSplashAd implements SplashAd {


    private BDSplashLoader loader;
    private com.baidu.mobads.SplashAd baiduSplashAd;
    private SplashAdListener listener;
    private View adView;
    private SplashInteractionListener interactionListener;
    private AdRequest sdkAdInfo;

    public BDSplashAd(BDSplashLoader loader, com.baidu.mobads.SplashAd splashAd, SplashAdListener listener) {
        this.loader = loader;
        this.baiduSplashAd = splashAd;
        this.adView = loader.getView();
        this.sdkAdInfo = loader.getSdkAdInfo();
        this.listener = listener;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void showAd() {

    }

    /**
     * The expiry timestamp is fixed at 0 and is not read from the Baidu ad.
     */
    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public void setInteractionListener(SplashInteractionListener splashInteractionListener) {
        this.interactionListener = splashInteractionListener;
    }

    @Override
    public SplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public AdRequest getSdkAdInfo() {
        return sdkAdInfo;
    }
}
