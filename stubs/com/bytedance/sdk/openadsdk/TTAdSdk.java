package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the entry point of ByteDance's ad SDK (穿山甲 / CSJ, com.bytedance.sdk.openadsdk),
 * which no registry serves. It does no network work: every advert it is asked for answers that
 * there is none.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
