/*
 * Loads a splash ad under a time limit, with cached ads as a fallback. loadAd, preLoad and
 * fetchOnly set loadMode and call requestAd, which starts a CountDownTimer of timeout ms. A plugin
 * delegate is driven through attachChain, while a server response is downloaded and shown by
 * handleResponse. Timeout and content errors go through failOrFallback, which shows a valid cached
 * ad before it reports an error. The status field ties these paths together: only status 0 accepts
 * a fallback or a display, and handleError reports at most once per request.
 */
package com.mob.adsdk.splash;

import android.app.Activity;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.model.AdRequest;
import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.base.AdLoaderBase;
import com.mob.adsdk.base.DelegateChain;
import com.mob.adsdk.bridge.AdCache;
import com.mob.adsdk.msad.splash.SplashAdController;
import com.mob.adsdk.msad.splash.SplashLayout;
import com.mob.adsdk.utils.ClassKeeper;
import com.mob.adsdk.utils.MobAdLogger;
import com.mob.adsdk.utils.ViewUtils;
import com.mob.tools.utils.ResHelper;

public class SplashAdLoader extends AdLoaderBase implements SplashAdDelegate, ClassKeeper {

	ViewGroup container;
	private SplashLayout layout;
	private AdContext adData;
	private View view;
	/**
	 * Later set from the response's materialType, and then used as the cache id shown once
	 * resources are downloaded.
	 */
	private int timeout,adType = 1;
	private SplashAdDelegate delegate;
	private SplashAdListener listener;
	private SplashStatusListener statusListener;
	// loadMode: 0 预加载 1 拉取并展示 2 只拉取
	// status: -1 未请求 0 正在请求 1 请求结束
	private int loadMode = 1,status = -1, defaultTimeout = 3000;

	// 开屏广告尺寸限制
	double minHeightRatio = 0.75;

	public SplashAdLoader(Activity act, ViewGroup container, View view, String ver, SplashAdListener listener, int timeout) {
		super(act, ver);
		this.container = container;
		this.listener = listener;
		this.timeout = timeout;
		// Values at or below 3000 or above 5000 become 3000. For example, 4000 stays 4000, while
		// 2000 or 6000 become 3000.
		if (timeout <= defaultTimeout || timeout > 5000) timeout = defaultTimeout;
		this.timeout = timeout;
		this.view = view;
		// Handed to each plugin delegate through the reflective constructor in createChain.
		statusListener = new SplashStatusListener() {

			@Override
			public void onSplashFetch(SplashAdDelegate splashAdDelegate) {
				// A null delegate means nothing was fetched beforehand (232). Another delegate is
				// asked to fetch only, and this loader itself makes a new request.
				if(splashAdDelegate == null) handleError(232, "未预先拉取到开屏广告");
				else if(splashAdDelegate != SplashAdLoader.this) splashAdDelegate.fetchOnly();
				else {
					status = 0;
					requestAd();
				}
			}

			@Override
			public void onSplashError(SplashAdDelegate splashAdDelegate) {
				// Another delegate is asked to load; this loader itself makes a new request.
				if(splashAdDelegate != SplashAdLoader.this) splashAdDelegate.loadAd();
				else {
					status = 0;
					requestAd();
				}
			}
		};
	}

	@Override
	public void loadAd() {
        super.loadAd();
		// A request already in progress is not repeated; a finished one (status 1) is reset so a
		// new request can begin.
		if(status == 0) {
			MobAdLogger.d(status + "正在请求广告");
			return ;
		} else if(status == 1) status = 0;
        //检查广告容器是否可见
		if(container == null || !ViewUtils.isScreenOn2(container) || !ViewUtils.isVisibleInHierarchy(container)) {
			handleError(224, "广告(容器)不可见");
			return ;
		}
		// 检查容器是否合法
		if(container != null){
			// The size check is posted so it runs after layout. The request below has already
			// started by then, so a failure here reaches handleError later.
			container.post(new Runnable() {
				@Override
				public void run() {
					int height = container.getHeight();
					MobAdLogger.d("开屏广告容器高度 " + height);
					Rect rect = new Rect();
					boolean visibility = container.getGlobalVisibleRect(rect);
					MobAdLogger.d("开屏广告容器可见性 " + visibility);
					MobAdLogger.d("开屏广告容器可见高度 " + rect.height());
					// The limit is 0.75 times the second value from getDensityXYDpi. If that value
					// is 2400, the limit is 1800, so a container only 1700 tall or visible fails
					// with 223.
					int limitHeight = (int) (minHeightRatio * ResHelper.getDensityXYDpi(act)[1]);
					if(!visibility || height < limitHeight || rect.height() < limitHeight){
						MobAdLogger.d("开屏广告容器的高度必须 >= 手机高度 * 0.75 (" + limitHeight + ")，当前为" + rect.height());
						handleError(223, "广告容器大小不合规");
					}
				}
			});
		}
		// Mode 1 means fetch and show.
		loadMode = 1;
		status = 0;
		requestAd();
	}

	@Override
	public void preLoad(){
		// Mode 0 leaves status alone. handleResponse then only downloads, and failOrFallback does
		// nothing unless status is already 0.
		loadMode = 0;
		requestAd();
	}

	public interface SplashStatusListener {
		void onSplashFetch(SplashAdDelegate splashAdDelegate);
		void onSplashError(SplashAdDelegate splashAdDelegate);
	}

	@Override
	public void fetchOnly() {
		// Follows the same in-progress rule as loadAd but skips the container checks, using mode 2
		// to fetch without showing.
		super.loadAd();
		if(status == 0) {
			MobAdLogger.d(status + "正在请求广告");
			return ;
		} else if(status == 1) status = 0;
		loadMode = 2;
		status = 0;
		requestAd();
	}

	@Override
	protected final void handleError(int pErrorCode, String pErrorMsg) {
		// Reports at most once per request; status 1 also stops later fallbacks and displays.
		if(status == 1) return ;
		status = 1;
		if(timer != null) timer.cancel();
		if (listener != null) {
			listener.onError(pErrorCode, pErrorMsg);
		}
		finishWithError(pErrorCode, pErrorMsg);
	}

    @Override
    protected final DelegateChain createChain(AdRequest adrequest) {
        String s = adrequest.className;
        DelegateChain delegate = null;
        if("com.mob.ad.plugins.four.PlatImpl".equalsIgnoreCase(s)
                || "com.mob.ad.plugins.five.PlatImpl".equalsIgnoreCase(s)
				|| "com.mob.ad.plugins.thirteen.PlatImpl".equalsIgnoreCase(s)) {
            try{
				Class clz = loadPlatformClass(s,SplashAdDelegate.class);
            	if(clz != null) {
                	delegate = (DelegateChain) clz
                			.getConstructor(Activity.class, ViewGroup.class, View.class, AdRequest.class, SplashAdListener.class, int.class, SplashStatusListener.class)
                			.newInstance(act, container, view, adrequest, listener, Integer.valueOf(timeout), statusListener);
            	}
            }catch(Throwable t) {
            	MobAdLogger.eNoPrint(t);
            }
        }

        return delegate;
	}


    @Override
    protected final void attachChain(DelegateChain delegatechain){
    	if(!TextUtils.isEmpty(pluginPackage))
    		delegatechain.setNext(this);
		// A delegate was found, so the timeout timer stops and status is marked finished before
		// the delegate runs in the current loadMode.
		if(timer != null) timer.cancel();
		status = 1;
        delegate = ((SplashAdDelegate)delegatechain);
		if (loadMode == 0) delegate.preLoad();
		else if (loadMode == 1) delegate.loadAd();
		else if(loadMode == 2) delegate.fetchOnly();
    }

	public void destroy() {
		// Cancels the timer so a pending timeout cannot call failOrFallback.
		if(timer != null) timer.cancel();
	}

    private void failOrFallback(int pErrorCode, String pErrorMsg){
		// Acts only while a request is in progress, so a late timeout after a display or an error
		// does nothing. An error is reported only when the listener is set.
		if(status == 0) {
			int fallbackCacheId = selectBackupSource();
			if (fallbackCacheId > 0) {
				status = 1;
				showCachedAd(fallbackCacheId);
			} else if (listener != null) {
				handleError(pErrorCode, pErrorMsg);
			}
		}
	}

	/**
	 * Cache id 2 is preferred over 1; 0 means no valid cache.
	 */
	private static int selectBackupSource(){
		if(isCacheValid(2))return 2;
		if(isCacheValid(1))return 1;
		return 0;
	}

	private static boolean isCacheValid(int cacheId){
		// A cache entry is valid when it is unused and its expire time is still in the future.
		return !AdCache.isUsed(cacheId) && AdCache.getExpireTime(cacheId) > System.currentTimeMillis();
	}

	private void showCachedAd(int cacheId){
		// Builds the AdContext from the cached data and extra, and reuses the layout if one
		// already exists.
		AdResponse data = new AdResponse(AdCache.getAdData(cacheId));
		if (layout == null) layout = new SplashLayout(act);
		adData = new AdContext();
		adData.init(data, request);
		adData.container = container;
		adData.extra = AdCache.getAdExtra(cacheId);

		SplashAdController splashAdController = new SplashAdController(request, listener, sdkConfig);
		splashAdController.putSlotIds(adData.adSlotId, adData.response.slotId);
		// The last argument is false in fetch-only mode (2) and true otherwise.
		layout.bindAd(adData, splashAdController, view, loadMode != 2);

		// Read after bindAd, from the layout's touch recorder.
		adData.tracker = layout.touchRecorder;
	}

	private CountDownTimer timer;
	@Override
	protected final void requestAd() {
		super.requestAd();
		// The timer is created once, with a one-second tick that does nothing, and each request
		// restarts it.
		if (timer == null)
			timer = new CountDownTimer(timeout, 1000L) {
				@Override
				public void onTick(long l) {

				}

				@Override
				public void onFinish() {
					// A timeout falls back to a cached ad or reports 210.
					failOrFallback(210, "广告加载超时");
				}
			};
		timer.start();
	}

	@Override
    protected final void handleResponse(AdResponse data){

    	layout = new SplashLayout(act);
		adType = data.materialType;

    	// Video material (type 2) needs a first URL ending in .mp4; otherwise it falls back or
    	// reports 220.
    	if(adType == 2 && (data.assetUrls == null || data.assetUrls.isEmpty() || !data.assetUrls.get(0).endsWith(".mp4"))){
    		failOrFallback(220, "素材类型不一致");
    		return ;
    	}
		layout.downloadResources(data, new SplashLayout.DownloadCallback() {
			@Override
			public void done() {
				// The timer stops whether or not the ad is then shown.
				if(timer != null) timer.cancel();
				// Preload mode, or a request that has already finished or failed, only keeps the
				// download.
				if (loadMode == 0 || status != 0) return ;
				status = 1;
				showCachedAd(adType);
			}
			@Override
			public void onError() {
				// A download error falls back to a cached ad or reports 211.
				failOrFallback(211, "内容加载出错");
			}
		});

    }

}
