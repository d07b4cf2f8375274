package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evvenix.ui.BaseApplication;

/**
 * The light and the night theme: which one applies (by the saved night-mode preference), and
 * helpers that colour views from the EvvenixTheme attributes of the theme in force.
 */
public class ThemeUtil {
    /** SharedPreferences file and key of the night-mode switch. */
    private static final String PREF_NAME = "theme_config";
    private static final String KEY_NIGHT = "is_night";

    private static Context mContext;
    // Until init runs, the app's own two themes are used.
    private static int mLightStyle = com.evvenix.ow.R.style.Evvenix_Theme_Light;
    private static int mNightStyle = com.evvenix.ow.R.style.Evvenix_Theme_Night;

    public static void init(Context context, int lightStyle, int nightStyle) {
        mContext = context.getApplicationContext();
        mLightStyle = lightStyle;
        mNightStyle = nightStyle;
    }

    /** The style resource of the theme in force. */
    public static int getTheme() {
        return isNight() ? mNightStyle : mLightStyle;
    }

    public static boolean isNight() {
        Context context = mContext != null ? mContext : BaseApplication.mContext;
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_NIGHT, false);
    }

    /** Sets the view's background from a theme attribute (a colour or a drawable). */
    public static void setBackGroundResource(int attr, TypedValue value, View view) {
        if (view == null || !resolve(view.getContext(), attr, value)) {
            return;
        }
        if (isColor(value)) {
            view.setBackgroundColor(value.data);
        } else if (value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    /** Sets the text colour from a theme attribute (a colour or a colour list). */
    public static void setTextColor(int attr, TypedValue value, TextView textView) {
        if (textView == null || !resolve(textView.getContext(), attr, value)) {
            return;
        }
        if (isColor(value)) {
            textView.setTextColor(value.data);
        } else if (value.resourceId != 0) {
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), value.resourceId));
        }
    }

    /** Sets a plain colour value (not an attribute) as the text colour. */
    public static void setTextColor(int color, TextView textView) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /** Sets a colour resource as the background. */
    public static void setBackgroundColor(int colorRes, View view) {
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    /** Sets a colour or drawable resource as the background. */
    public static void setBackgroundRes(int res, View view) {
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    /** The colour a theme attribute holds in the theme in force; 0 if it holds none. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!resolve(context, attr, value)) {
            return 0;
        }
        if (isColor(value)) {
            return value.data;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : 0;
    }

    /**
     * Resolves the attribute in the style that getTheme() names, not in the context's own theme,
     * so a view follows a night-mode change before its activity is recreated.
     */
    private static boolean resolve(Context context, int attr, TypedValue value) {
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(getTheme(), true);
        return theme.resolveAttribute(attr, value, true);
    }

    private static boolean isColor(TypedValue value) {
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
