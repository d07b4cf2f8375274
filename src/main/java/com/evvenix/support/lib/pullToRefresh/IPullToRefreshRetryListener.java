package com.evvenix.support.lib.pullToRefresh;

/**
 * Called from a list's retry views: the first page failed (onRequestRetry) or a later page did
 * (onRequestLoadMoreRetry).
 */
public interface IPullToRefreshRetryListener {
    void onRequestRetry();

    void onRequestLoadMoreRetry();
}
