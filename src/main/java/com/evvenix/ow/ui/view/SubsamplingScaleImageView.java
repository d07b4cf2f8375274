package com.evvenix.ow.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The zoomable map view: the served subsampling-scale-image-view library does the zooming, panning
 * and tiling; this adds the app's OnScaleListener, told when the scale crosses DETAIL_SCALE and
 * when a pinch starts and ends.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /** From this scale up the map shows more detail (GameMapActivity uses the same bound). */
    public static final float DETAIL_SCALE = 0.8f;

    private OnScaleListener mScaleListener;
    private boolean detailed;

    public SubsamplingScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);
        setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                boolean more = newScale >= DETAIL_SCALE;
                if (mScaleListener != null && more != detailed) {
                    detailed = more;
                    if (more) {
                        mScaleListener.showDetailMore();
                    } else {
                        mScaleListener.showDetailLess();
                    }
                }
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
            }
        });
    }

    public void setmScaleListener(OnScaleListener listener) {
        this.mScaleListener = listener;
    }

    public final void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mScaleListener.clearData();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mScaleListener.loadData();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnScaleListener {
        void showDetailMore();

        void showDetailLess();

        /** A pinch starts. */
        void clearData();

        /** The touch has ended. */
        void loadData();
    }
}
