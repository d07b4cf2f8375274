/*
 * Loads a native feed ad. It either builds and starts a plugin delegate by reflection, or checks a
 * server AdResponse by material type and passes it to NativeAdRequester with a NativeAdPresenter.
 * Errors reach the listener first and then finishWithError in the base class.
 */
package com.mob.adsdk.nativ.feeds;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.msad.nativ.NativeAdPresenter;
import com.mob.adsdk.msad.nativ.NativeAdRequester;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

public class NativeAdLoader extends AdLoaderBase implements NativeAdDelegate, ClassKeeper {

	private AdContext adData;
	/**
	 * Null when the three-argument constructor is used; only the "four" plugin receives it.
	 */
	private FrameLayout.LayoutParams layoutParams;
	private NativeAdRequester adRequester;
	private NativeAdListener listener;
	private NativeAdDelegate delegate;
	
	public NativeAdLoader(Activity act, String ver, NativeAdListener listener) {
		this(act, ver, listener,null);
	}

	public NativeAdLoader(Activity act, String ver, NativeAdListener listener, FrameLayout.LayoutParams layoutParams) {
		super(act, ver);
		this.listener = listener;
		this.layoutParams = layoutParams;
	}
	
    @Override
    protected final DelegateChain createChain(AdRequest request) {
        String s = request.className;
        DelegateChain delegate = null;
        // Only these three class names, compared ignoring case, are accepted; any other name
        // returns null.
        if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(s) 
                || "com.mob.ad.plugins.thirteen.PlatImpl".equalsIgnoreCase(s)) {
            // Reflection failures, such as a missing constructor signature, are logged and leave
            // delegate null.
            try{
            	Class clz = loadPlatformClass(s,NativeAdDelegate.class);
            	if(clz != null) {
            		// only the "four" plugin accepts layout params
            		if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(s)) {
                		delegate = (DelegateChain) clz
                				.getConstructor(Activity.class, AdRequest.class, NativeAdListener.class, FrameLayout.LayoutParams.class)
                				.newInstance(act, request, listener, layoutParams);	
            		}else {
                		delegate = (DelegateChain) clz
                				.getConstructor(Activity.class, AdRequest.class, NativeAdListener.class)
                				.newInstance(act, request, listener);	
            		}
            	}
            } catch(Throwable t) {
            	MobAdLogger.eNoPrint(t);
            }
        }

        return delegate;
    }

    @Override
    protected final void attachChain(DelegateChain delegatechain){
    	// Links this loader after the delegate only when a plugin package is set; then the
    	// delegate's loadAd starts the plugin.
    	if(!TextUtils.isEmpty(pluginPackage))
    		delegatechain.setNext(this);
        delegate = ((NativeAdDelegate)delegatechain);
        delegate.loadAd();
    }
    
    @Override
    public void loadAd() {
        super.loadAd();
        // super.loadAd runs before requestAd.
        requestAd();
    }

    @Override
    protected final void handleResponse(AdResponse data) {
    	adRequester = new NativeAdRequester(act);
    	
		adData = new AdContext();
		adData.init(data, request);
		
		adData.materialType = data.materialType;
    	// For type 1 the asset URLs are copied onto adData.response as they are, with no count or
    	// emptiness check.
    	if(adData.materialType == 1) {
	        adData.response.assetUrls = data.assetUrls;
    	}else if(adData.materialType == 2) {
    		// A null or empty URL list is let through with no videoUrl. A non-empty list must
    		// start with an .mp4 URL, or the load ends with 220.
    		if(data.assetUrls != null && data.assetUrls.size() > 0) {
	    		String url;
	    		if((url = data.assetUrls.get(0)).endsWith(".mp4")) {
	    			adData.videoUrl = url;
	    		}else {
		        	handleError(220, "素材类型不一致");
	    			return;
	    		}
    		}
    	}else {
	        // Any other material type ends with 204 before load.
	        handleError(204, "没有广告");
	        return;
    	}

    	adRequester.load(adData, new NativeAdPresenter(request, listener, sdkConfig));
    }

    @Override
    protected final void handleError(int pErrorCode, String pErrorMsg)
    {
        // Needs a non-null listener, since it is called directly.
        listener.onAdError(pErrorCode, pErrorMsg);
        finishWithError(pErrorCode, pErrorMsg);
    }

}
