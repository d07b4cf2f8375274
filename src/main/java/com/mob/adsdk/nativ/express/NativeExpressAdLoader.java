/*
 * Loads a native express ad in one of two ways. createChain and attachChain build and start a
 * plugin delegate by reflection. handleResponse instead checks a server AdResponse against its
 * material type and layout style, then hands it to NativeExpressAdRequester. Every rejection goes
 * through handleError, which tells the listener and then the base class.
 */
package com.mob.adsdk.nativ.express;

import android.app.Activity;
import android.text.TextUtils;

import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.msad.nativ.NativeAdBinder;
import com.mob.adsdk.msad.nativ.NativeAdType;
import com.mob.adsdk.msad.nativ.NativeExpressAdRequester;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

import java.util.ArrayList;

public class NativeExpressAdLoader extends AdLoaderBase implements NativeExpressAdDelegate, ClassKeeper {

	private AdContext adData;
	private MobADSize size;
	private ExpressAdPadding padding;
	private NativeExpressAdRequester adRequester;
	private NativeExpressAdListener listener;
	/**
	 * Copied into each AdContext that handleResponse builds; it is false unless the six-argument
	 * constructor sets it.
	 */
	private boolean flag;
	private NativeExpressAdDelegate delegate;

	public NativeExpressAdLoader(Activity act, MobADSize size, String ver, NativeExpressAdListener listener) {
		// Uses padding ExpressAdPadding(-1) and, through the next constructor, flag false.
		this(act,size,new ExpressAdPadding(-1),ver,listener);
	}

	public NativeExpressAdLoader(Activity act, MobADSize size, ExpressAdPadding padding, String ver, NativeExpressAdListener listener) {
		this(act,size,padding,ver,listener,false);
	}

	public NativeExpressAdLoader(Activity act, MobADSize size, ExpressAdPadding padding, String ver, NativeExpressAdListener listener,boolean flag) {
		super(act, ver);
		this.padding = padding;
		this.size = size;
		this.listener = listener;
		this.flag = flag;
	}

	@Override
    protected final DelegateChain createChain(AdRequest request) {
        String s = request.className;
    	DelegateChain delegate = null;
        // Only these three plugin class names, compared ignoring case, get a delegate; any other
        // className returns null.
        if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.thirteen.PlatImpl".equalsIgnoreCase(s)) {
            // The plugin class must have a public (Activity, MobADSize, AdRequest,
            // NativeExpressAdListener) constructor. A missing constructor or any throw while
            // loading or constructing is logged and leaves delegate null.
            try{
            	Class clz = loadPlatformClass(s,NativeExpressAdDelegate.class);
            	if(clz != null) {
            		delegate = (DelegateChain) clz
            				.getConstructor(Activity.class, MobADSize.class, AdRequest.class, NativeExpressAdListener.class)
            				.newInstance(act, size, request, listener);
            	}
            }catch(Throwable t) {
            	MobAdLogger.eNoPrint(t);
            }
        }

        return delegate;
	}

    @Override
    protected final void attachChain(DelegateChain delegatechain){
    	// With a plugin package set, this loader is linked as the delegate's next link; otherwise
    	// no next link is set here.
    	if(!TextUtils.isEmpty(pluginPackage))
    		delegatechain.setNext(this);
        delegate = ((NativeExpressAdDelegate)delegatechain);
        // The delegate's loadAd, not this loader's, starts the plugin load.
        delegate.loadAd();
    }

    @Override
    protected final void handleResponse(AdResponse data) {
    	adRequester = new NativeExpressAdRequester(act);
		// styleType is turned into a String because fromValue takes one.
		NativeAdType type = NativeAdType.fromValue(String.valueOf(data.styleType));
    	
		adData = new AdContext();
		adData.init(data, request);
		adData.nativeType = type;
		adData.flag = flag;

		adData.materialType = data.materialType;
    	// Material type 1 is checked as image material. The first URL must be non-empty and not
    	// end in .mp4, and the style must not be MEDIA. THREE_IMAGE and TWO_IMAGE need that many
    	// non-empty URLs, so a THREE_IMAGE response with [a.jpg, b.jpg] fails checkEmpty(list,3)
    	// and ends with 218.
    	if(adData.materialType == 1) {
	        if(data.assetUrls == null || checkEmpty(data.assetUrls,1)) {
	        	handleError(218, "没有匹配到广告");
	        	return;
	        }
	        if(adData.nativeType == NativeAdType.MEDIA || data.assetUrls.get(0).endsWith(".mp4")) {
	        	handleError(218, "没有匹配到广告");
	        	return;
	        }
	        if(adData.nativeType == NativeAdType.THREE_IMAGE && checkEmpty(data.assetUrls,3)) {
	        	handleError(218, "没有匹配到广告");
	        	return;
	        }
	        if(adData.nativeType == NativeAdType.TWO_IMAGE && checkEmpty(data.assetUrls,2)) {
	        	handleError(218, "没有匹配到广告");
	        	return;
	        }
    	}else if(adData.materialType == 2) {
	        if(data.assetUrls == null || checkEmpty(data.assetUrls,1)) {
	        	handleError(218, "没有匹配到广告");
	        	return;
	        }
    		String url;
    		if((url = data.assetUrls.get(0)).endsWith(".mp4")) {
    			adData.videoUrl = url;
    		}else {
	        	handleError(220, "素材类型不一致");
    			return;
    		}
    	}else {
	        handleError(204, "没有广告");
	        return;
    	}

    	// Reached only when every check above has passed.
    	adRequester.load(adData,  size, padding, new NativeAdBinder(request, listener, sdkConfig));
		// The tracker is read only after load, from the requester's binder field.
		adData.tracker = adRequester.binder.adHolder;

    }

    @Override
    protected final void handleError(int pErrorCode, String pErrorMsg)
    {
        // The listener is used without a null check, so it must be non-null before any error can
        // occur.
        listener.onAdError(pErrorCode, pErrorMsg);
        finishWithError(pErrorCode, pErrorMsg);
    }

    /**
     * Returns true when list is null, holds fewer than len items, or any of its first len items is
     * empty. For example, ["a", ""] gives true for len 2 and false for len 1.
     */
    public boolean checkEmpty(ArrayList<String> list,int len) {
    	if(list == null || list.size() < len)
    		return true;
    	for(int i = 0; i < len; i++) {
    		if(TextUtils.isEmpty(list.get(i)))
    			return true;
    	}
    	return false;
    }
    
    @Override
    public void loadAd() {
        // super.loadAd runs first, then requestAd starts the fetch.
        super.loadAd();
        requestAd();
    }

}
