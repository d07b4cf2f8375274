package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup of the player's controls. The subclass names its layout in initController
 * (mLayoutName) and binds its views in initControllerView, which runs each time the popup is
 * given an anchor, so the views show the controller's state at that time.
 */
public abstract class APopupController extends FrameLayout {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected String mLayoutName;
    private int mWidth = LayoutParams.WRAP_CONTENT;
    private int mHeight = LayoutParams.WRAP_CONTENT;
    protected View mAnchor;
    private PopupWindow mWindow;
    private OnHiddenListener mOnHiddenListener;

    public APopupController(Context context) {
        this(context, null);
    }

    public APopupController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APopupController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initController();
    }

    public abstract void initController();

    public abstract void initControllerView(View view);

    /** Builds the popup's views for the anchor, in the given size. */
    public void setAnchorView(View anchor, int width, int height) {
        hide();
        mAnchor = anchor;
        mWidth = width;
        mHeight = height;
        removeAllViews();
        int layout = getResources().getIdentifier(mLayoutName, "layout", mContext.getPackageName());
        initControllerView(LayoutInflater.from(mContext).inflate(layout, this, true));
    }

    /** Shows the popup over the anchor's window; a tap outside it hides it. */
    public void show(int gravity, int x, int y, View anchor) {
        if (getChildCount() == 0) {
            setAnchorView(anchor, mWidth, mHeight);
        }
        hide();
        mWindow = new PopupWindow(this, mWidth, mHeight, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWindow = null;
                if (mOnHiddenListener != null) {
                    mOnHiddenListener.onHidden();
                }
            }
        });
        mWindow.showAtLocation(anchor, gravity, x, y);
    }

    protected boolean isPopupShowing() {
        return mWindow != null;
    }

    public void hide() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mOnHiddenListener = listener;
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
