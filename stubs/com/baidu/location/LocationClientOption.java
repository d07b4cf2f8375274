package com.baidu.location;

/**
 * Stands in for the Baidu location SDK's options, which are not available here. The stand-in
 * client always answers from the device's last known position, so the options are only kept.
 */
public class LocationClientOption {
    private String prodName;
    private boolean openGps;
    private int priority;
    private String addrType;
    private boolean cacheDisabled;

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
