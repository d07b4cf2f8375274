package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Stand-in for the listener of a Tencent GDT feed advert's show and taps. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
