package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for Tencent GDT's express advert view: it holds the placeholder advert, renders at
 * once, and tells its listener of its show once on screen and of each tap.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(Placeholder.view(context, posId, () -> listener.onADExposure(this), () -> listener.onADClicked(this)));
    }

    public void render() {
        Placeholder.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
