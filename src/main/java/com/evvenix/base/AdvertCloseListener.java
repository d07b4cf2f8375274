package com.evvenix.base;

/**
 * Told when an advert overlay has finished.
 */
public interface AdvertCloseListener {
    void advertFinsh();
}
