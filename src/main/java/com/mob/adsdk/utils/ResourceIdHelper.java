/*
 * Resolves Android resource ids by type and name. It first asks an optional resolver object
 * through reflection, then falls back to the app's own resources. The typed helpers wrap getResId,
 * and drawables are also tried as mipmaps.
 */
package com.mob.adsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mob.tools.utils.ResHelper;

import java.lang.reflect.Method;

/**
 * 资源编号辅助类
 * 
 */
public final class ResourceIdHelper extends ResHelper{
    /**
     * Any object with a public getResId(Context, String, String); while it is null, only the
     * resource lookup runs.
     */
    private static Object resolver;

    public ResourceIdHelper() {
    }

    /**
     * 获取provider提供的资源编号
     *
     * @param context 上下文对象
     * @param type    资源类型
     * @param name    资源名称
     * @return 资源编号
     */
    public static int getResId(Context context, String type, String name) {
        // A null context or an empty type or name returns 0, the same value as a failed lookup.
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return 0;
        } else {
            int resId = 0;
            if (resolver != null) {
                try {
                    Method method = resolver.getClass().getMethod("getResId", new Class[]{Context.class, String.class, String.class});
                    method.setAccessible(true);
                    // A failed reflective call is logged and leaves resId at 0, so the fallback
                    // below still runs.
                    resId = ((Integer) method.invoke(resolver, new Object[]{context, type, name})).intValue();
                } catch (Throwable t) {
                	MobAdLogger.eNoPrint(t);
                }
            }

            if (resId <= 0) {
                // This local shadows the static resolver field and holds the package name used as
                // the resource package.
                String resolver = context.getPackageName();
                if (!TextUtils.isEmpty(resolver)) {
                    if (resId <= 0) {
                        resId = context.getResources().getIdentifier(name, type, resolver);
                        if (resId <= 0) {
                            // Retries with the lower-cased name, so for example AdClose is looked
                            // up as adclose.
                            resId = context.getResources().getIdentifier(name.toLowerCase(), type, resolver);
                        }
                    }

                    if (resId <= 0) {
                    	MobAdLogger.d("failed to parse " + type + " resource \"" + name + "\"");
                    }

                    // Still 0 when neither spelling matched; callers treat any value of 0 or below
                    // as not found.
                    return resId;
                } else {
                    return resId;
                }
            } else {
                return resId;
            }
        }
    }

    /**
     * 获取drawable编号
     *
     * @param name 名称
     * @return 资源编号
     */
    public static int getDrawableId(Context context, String name) {
        int resId = getResId(context, "drawable", name);
        if (resId <= 0) {
            // Mipmap is only the fallback, so a name defined in both returns the drawable.
            resId = getResId(context, "mipmap", name);
        }

        return resId;
    }

    /**
     * 获取layout编号
     *
     * @param name 名称
     * @return 资源编号
     */
    public static int getLayoutId(Context context, String name) {
        int resId = getResId(context, "layout", name);
        return resId;
    }

    /**
     * 获取Style编号
     *
     * @param name 名称
     * @return 资源编号
     */
    public static int getStyleId(Context context, String name) {
        int resId = getResId(context, "style", name);
        return resId;
    }
}
