/*
 * Provides the interstitial ad entry point that either builds the ad from this SDK's own ad data
 * or hands loading to a plugin delegate found by class name. The base class drives loading; it
 * calls createDelegate for a plugin, attachDelegate to start it, or initAd to render an own ad
 * through InterstitialLayout. Errors go to the caller's listener and are also reported. destroy
 * stops the own layout's exposure check and tears down up to two plugin delegates in the chain.
 */
package com.mob.adsdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.msad.interstitial.InterstitialAdCallback;
import com.mob.adsdk.msad.interstitial.InterstitialLayout;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

import java.lang.reflect.Constructor;

public class InterstitialAdLoader extends AdLoaderBase implements InterstitialAdDelegate, ClassKeeper {
    private InterstitialAdListener listener;
    private InterstitialLayout adLayout;
    private AdContext adContext;
    /**
     * Head of the delegate chain; it can be a plugin delegate or this loader itself.
     */
    private InterstitialAdDelegate delegate;
    private InterstitialOption option;
    private InterstitialAdMediaListener mediaListener;

    public InterstitialAdLoader(Activity activity,String pid,InterstitialAdListener listener){
        // Without option or media listener, only the "four" plugin receives nulls for them in
        // createDelegate.
        this(activity,pid,listener,null,null);
    }

    public InterstitialAdLoader(Activity activity,String pid,InterstitialAdListener listener,InterstitialOption option,InterstitialAdMediaListener mediaListener){
        super(activity,pid);
        this.listener=listener;
        this.option=option;
        this.mediaListener=mediaListener;
    }

    @Override
    public void loadAd(){
        super.loadAd();
        startLoad();
    }

    @Override
    protected final void notifyError(int errCode,String errMsg){
        // The listener is told first, then the error is reported with the same code and message.
        listener.onAdError(errCode,errMsg);
        reportError(errCode,errMsg);
    }

    @Override
    protected final void initAd(AdResponse r){
        // The layout's load() starts the image download and later shows the popup, so initAd
        // triggers display.
        adLayout=new InterstitialLayout(activity);
        adContext=new AdContext();
        adContext.init(r,pid);

        adLayout.load(adContext,new InterstitialAdCallback(pid,listener,trackInfo));
        // Links the context to the layout's touch recorder, which the layout fills on touches and
        // copies into the context extras on click.
        adContext.touchRecorder=adLayout.touchTracker;
    }

    @Override
    protected final void attachDelegate(DelegateChain delegate){
        // With own ad config present, this loader is chained after the plugin delegate.
        if(!TextUtils.isEmpty(ownAdConfig)){
            delegate.setNext(this);
        }
        // The cast needs the chain node to also implement InterstitialAdDelegate, or a
        // ClassCastException is thrown.
        this.delegate=(InterstitialAdDelegate)delegate;
        this.delegate.loadAd();
    }

    @Override
    public void destroy(){
        if(adLayout!=null){
            adLayout.cancelCheck();
        }
        // Skips nodes that are loaders so destroy does not call back into a loader.
        if(delegate!=null&&!(delegate instanceof InterstitialAdLoader)){
            delegate.destroy();
            DelegateChain next=((DelegateChain)delegate).getNext();
            if(next!=null&&!(next instanceof InterstitialAdLoader)){
                ((InterstitialAdDelegate)next).destroy();
            }
        }
    }

    @Override
    protected final DelegateChain createDelegate(AdRequest r){
        String name=r.className;
        DelegateChain delegate=null;
        Class clz=null;
        // Only these three plugin class names, in any letter case, are accepted; any other name
        // returns null.
        if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(name)
                ||"com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(name)
                ||"com.mob.ad.plugins.thirteen.PlatImpl".equalsIgnoreCase(name)
                ){
            try{

                clz=findPluginClass(name,InterstitialAdDelegate.class);
                if(clz!=null){
                    if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(name)){
                        // The "four" plugin takes the five-argument constructor with option and
                        // media listener; the other two take three arguments.
                        Constructor con=clz.getConstructor(Activity.class,AdRequest.class,InterstitialAdListener.class, InterstitialOption.class,InterstitialAdMediaListener.class);
                        delegate=(DelegateChain)con.newInstance(activity,r,listener,option,mediaListener);
                    }else{
                        Constructor con=clz.getConstructor(Activity.class,AdRequest.class,InterstitialAdListener.class);
                        delegate=(DelegateChain)con.newInstance(activity,r,listener);
                    }
                }
            }catch(Throwable t){
                // Any reflection or constructor failure is logged and null is returned.
                MobAdLogger.eNoPrint(t);
            }
        }
        return delegate;
    }

}
