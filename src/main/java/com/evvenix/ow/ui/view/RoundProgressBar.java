package com.evvenix.ow.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evvenix.module.guess.ui.widget.CircleProgressBar;

/**
 * The record screens' loading ring. Its progress is set from a worker thread, so it redraws
 * through postInvalidate.
 */
public class RoundProgressBar extends CircleProgressBar {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setProgress(int progress) {
        postProgress(progress);
    }
}
