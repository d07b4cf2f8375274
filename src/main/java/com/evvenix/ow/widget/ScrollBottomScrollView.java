/*
 * Checks each scroll change against the height of the first child and calls the listener when the
 * visible bottom reaches the child's end.
 */
package com.evvenix.ow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time it is scrolled to the bottom.
 */
public class ScrollBottomScrollView extends ScrollView {

    public interface OnScrollBottomListener {
        void srollToBottom();
    }

    private OnScrollBottomListener mListener;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward moves count, and the bottom is reached when the scroll offset plus the
        // view height meets the child's height. For example, with a child of 2000 and a view of
        // 800, a scroll to 1200 fires the listener.
        if (mListener != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mListener.srollToBottom();
        }
    }
}
