package com.evvenix.core;

/**
 * How requests of a kind use the reply cache.
 */
public class RequestConfig {
    /** Video info is never taken from the cache: its stream addresses expire. */
    public static final boolean VIDEO_FLAG = false;
}
