/*
 * Loads a rewarded video ad. createChain builds a plugin delegate by reflection from one of four
 * plugin class names, and attachChain starts it. handleResponse accepts a server response only
 * when it is video material, and then downloads it through RewardVideoAD.
 */
package com.mob.adsdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.msad.reward.RewardVideoAD;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;

public class RewardVideoAdLoader extends AdLoaderBase implements RewardVideoAdDelegate, ClassKeeper {
	
	private RewardVideoAdListener listener;
	private RewardOption option;
	private RewardVideoAD rewardVideoAd;
	private RewardVideoAdDelegate delegate;
	
	public RewardVideoAdLoader(Activity act, String ver, RewardVideoAdListener listener, RewardOption option) {
    	super(act, ver);
    	this.listener = listener;
    	this.option = option;
    }
    
    @Override
    public void loadAd() {
        super.loadAd();
        requestAd();
    }

    @Override
    protected final DelegateChain createChain(AdRequest request) {
        String s = request.className;
    	DelegateChain delegate = null;
        // The accepted names include "six", unlike the native loaders; matching ignores case, and
        // any other name gives null.
        if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(s) 
                || "com.mob.ad.plugins.six.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.thirteen.PlatImpl".equalsIgnoreCase(s)){
            try{
            	// Any failure in loading or construction is logged and returns null.
            	Class clz = loadPlatformClass(s,RewardVideoAdDelegate.class);
            	if(clz != null) {
            		delegate = (DelegateChain) clz
            				.getConstructor(Activity.class, RewardOption.class, AdRequest.class, RewardVideoAdListener.class)
            				.newInstance(act, option, request, listener);
            	}
            } catch(Throwable t) {
            	MobAdLogger.eNoPrint(t);
            }
        }

        return delegate;
    }

    @Override
    protected final void attachChain(DelegateChain delegatechain){
    	// The loader becomes the delegate's next link only when pluginPackage is non-empty.
    	if(!TextUtils.isEmpty(pluginPackage))
    		delegatechain.setNext(this);
        delegate = ((RewardVideoAdDelegate)delegatechain);
        delegate.loadAd();
    }

    @Override
    protected final void handleResponse(AdResponse data){
        // Built before the material check, so it exists even when the response is then rejected.
        rewardVideoAd = new RewardVideoAD(act, option, request, listener);

        // Needs materialType 2 and a non-empty list whose first URL ends in .mp4; for example type
        // 2 with [clip.jpg] gives 220.
        if(data.materialType == 2 && data.assetUrls != null && !data.assetUrls.isEmpty()
                && data.assetUrls.get(0).endsWith(".mp4")) {
        	rewardVideoAd.downloadRewardVideoAD(data);
        }else {
        	handleError(220, "素材类型不一致");
        }
    }

    @Override
    protected final void handleError(int pErrorCode, String pErrorMsg)
    {
        // The listener is called directly, so it must not be null.
        listener.onAdError(pErrorCode, pErrorMsg);
        finishWithError(pErrorCode, pErrorMsg);
    }

}
