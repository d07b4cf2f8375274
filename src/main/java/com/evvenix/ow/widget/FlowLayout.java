package com.evvenix.ow.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out in rows, starting a new row where one is full (the support library's
 * flow layout; app:itemSpacing and app:lineSpacing set the gaps).
 */
public class FlowLayout extends android.support.design.internal.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
