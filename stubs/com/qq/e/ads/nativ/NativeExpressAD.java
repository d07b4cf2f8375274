package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.Placeholder;

import java.util.Collections;

/** Stand-in for Tencent GDT's express advert loader: one placeholder view a load (see Placeholder). */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The count is ignored, so each load gives one view, where GDT can give up to count.
     */
    public void loadAD(int count) {
        Placeholder.answer(posId, () -> listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, posId, listener))), listener::onNoAD);
    }
}
