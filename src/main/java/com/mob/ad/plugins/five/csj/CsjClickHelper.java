/*
 * Provides a lazily created singleton whose constructor reads TTAdSdk's version by reflection,
 * plus a static helper that returns the OnClickListener currently set on an Android View. The
 * helper reaches into View's private mListenerInfo field and then ListenerInfo.mOnClickListener,
 * so its result depends on those platform fields existing and being accessible.
 */
package com.mob.ad.plugins.five.csj;

import android.util.Log;
import android.view.View;

import com.mob.adsdk.utils.MobAdLogger;
import com.mob.tools.utils.ReflectHelper;

import java.lang.reflect.Field;

public class CsjClickHelper {
    /**
     * The instance is created on the first getInstance call.
     */
    private static CsjClickHelper instance = null;
    //穿山甲的sdkVersion存储
    private static String sdkVersion;

    public static CsjClickHelper getInstance() {
        if (instance == null) {
            synchronized (CsjClickHelper.class) {
                if (instance == null) {
                    instance = new CsjClickHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so extra instances can be created, and each one repeats the
     * version lookup and overwrites the static value.
     */
    public CsjClickHelper() {
        //获取穿山甲的sdkVersion
        try {
            sdkVersion = (String) ReflectHelper.invokeInstanceMethod(
                    ReflectHelper.invokeStaticMethod(
                            ReflectHelper.importClass("com.bytedance.sdk.openadsdk.TTAdSdk")
                            , "getAdManager")
                    , "getSDKVersion");
            MobAdLogger.i("csjsdkver:" + sdkVersion);
        } catch (Throwable throwable) {
            MobAdLogger.i("csjsdkver");
        }
    }


    /**
     * Returns null when the view has no listener info or when a class or field lookup fails. Only
     * the three checked reflection exceptions are caught; any other exception propagates.
     */
    public static View.OnClickListener getClickListener(View view) {
        View.OnClickListener listener = null;
        try {
            // get the listener info obj.
            Field field_listener_info = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            Object listener_info = null;
            if (field_listener_info != null) {
                field_listener_info.setAccessible(true);
                // View creates its ListenerInfo lazily, so this value is null until some listener
                // has been set, and the result then stays null.
                listener_info = field_listener_info.get(view);
            }

            // get the click listener which fetch from the click listener info.
            Class<?> ListenerInfo = Class.forName("android.view.View$ListenerInfo");
            Field field_click_listener = ListenerInfo.getDeclaredField("mOnClickListener");
            if (field_click_listener != null && listener_info != null) {
                listener = (View.OnClickListener) field_click_listener.get(listener_info);
            }
        } catch (NoSuchFieldException e) {
            Log.e("FetchClickData", "No Such Field.");
        } catch (IllegalAccessException e) {
            Log.e("FetchClickData", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            Log.e("FetchClickData", "Class Not Found.");
        }
        return listener;
    }
}
