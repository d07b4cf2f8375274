package com.mob.adsdk.nativ.express;

/** The padding around a native express advert's content, in dp; -1 is none. */
public class ExpressAdPadding {
    public final int padding;

    public ExpressAdPadding(int padding) {
        this.padding = padding;
    }
}
