package com.mob.adsdk.utils;

/** An HTTP answer: its status code, whether it is a 2xx, and its body. */
public final class HttpResponse {
    public int code;
    public boolean success;
    public String body;
}
