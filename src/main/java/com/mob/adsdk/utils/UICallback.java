package com.mob.adsdk.utils;

/** Work posted to the main thread (HandlerBridge.post) after a download. */
public abstract class UICallback implements Runnable {
    public abstract void onDone();

    @Override
    public final void run() {
        onDone();
    }
}
