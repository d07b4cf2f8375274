package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The views that lists show when they have nothing to show.
 */
public class EmptyViewUtils {

    /** The picture above the text, centred. */
    public static View getEmptyView(Activity activity, int drawableRes, String text) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setText(text);
        return view;
    }

    /** The text alone, centred. */
    public static View createEmptyView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public static View getEmptyView(Activity activity, String text) {
        return createEmptyView(activity, text);
    }

    /** The same, moved down by the top padding (pixels). */
    public static View getEmptyView(Activity activity, int drawableRes, String text, int paddingTop) {
        View view = getEmptyView(activity, drawableRes, text);
        view.setPadding(0, paddingTop, 0, 0);
        return view;
    }
}
