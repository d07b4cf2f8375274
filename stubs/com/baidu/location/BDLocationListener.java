package com.baidu.location;

/**
 * Stands in for the Baidu location SDK's listener, which is not available here: it hears the
 * fix that LocationClient answers.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
