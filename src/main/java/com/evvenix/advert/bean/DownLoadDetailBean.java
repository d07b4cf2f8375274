package com.evvenix.advert.bean;

/**
 * How a download advert's app is fetched (app: straight from the URL) and which app it is.
 */
public class DownLoadDetailBean {
    private String dst_type;
    private DownLoadAppInfo app_info;

    public String getDst_type() {
        return dst_type;
    }

    public void setDst_type(String dst_type) {
        this.dst_type = dst_type;
    }

    public DownLoadAppInfo getApp_info() {
        return app_info;
    }

    public void setApp_info(DownLoadAppInfo app_info) {
        this.app_info = app_info;
    }
}
