package com.evvenix.base;

/**
 * Told by a list adapter when it shows the advert row at the position, so the host reports the
 * show.
 */
public interface AdvertItemShowListener {
    void reportItem(String reportText, int position);
}
