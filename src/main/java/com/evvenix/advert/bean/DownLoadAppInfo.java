package com.evvenix.advert.bean;

/**
 * The app a download advert offers.
 */
public class DownLoadAppInfo {
    private String package_name;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
