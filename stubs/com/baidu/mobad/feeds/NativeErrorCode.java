package com.baidu.mobad.feeds;

/** Stands in for the Baidu ad SDK's native error codes (see BaiduNative). */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
