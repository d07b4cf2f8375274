package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.evvenix.bean.BaseBean;

import java.util.HashMap;

/**
 * The app's advert helper as the library layer sees it; AdvertManager is the one the app sets.
 */
public abstract class AdvertHelper {
    protected Context mContext;
    protected AdvertCloseListener advertCloseListener;
    /** Seconds the splash advert stays up. */
    protected int splashTime;
    /** True while an advert overlay is on screen. */
    protected boolean showingAd;
    /** Where the last tap on an advert went down and came up, on the screen and on the advert. */
    private final HashMap<String, String> siteParams = new HashMap<>();

    public abstract int getSplashConfig(String key);

    public abstract boolean getSplashSwitch();

    public abstract void showSplashAdvert(Activity activity, boolean isPreLoadAgain);

    public abstract View getVideoAdvertView(Activity activity, View.OnClickListener listener);

    public abstract void sendVideoAdvertReq();

    public abstract void autoDeleteFile();

    public abstract void goToAdvertDetail(Activity activity, BaseBean data);

    public void setSplashTime(int splashTime) {
        this.splashTime = splashTime;
    }

    public void setShowingAd(boolean showingAd) {
        this.showingAd = showingAd;
    }

    public void addClickPostion(MotionEvent event) {
        String prefix = event.getAction() == MotionEvent.ACTION_DOWN ? "down_" : event.getAction() == MotionEvent.ACTION_UP ? "up_" : null;
        if (prefix != null) {
            siteParams.put(prefix + "x", String.valueOf((int) event.getRawX()));
            siteParams.put(prefix + "y", String.valueOf((int) event.getRawY()));
            siteParams.put("ad_" + prefix + "x", String.valueOf((int) event.getX()));
            siteParams.put("ad_" + prefix + "y", String.valueOf((int) event.getY()));
        }
    }

    /** True when the URL's path names an APK file. */
    public static boolean isAPKURL(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public HashMap getSiteParams() {
        return siteParams;
    }
}
