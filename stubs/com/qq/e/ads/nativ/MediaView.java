package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Tencent GDT's view of a feed advert's video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
