package com.mob.adsdk.common;

/** The answer of an HTTP request of the SDK, on the main thread: an HttpResponse, or a failure. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure();
}
