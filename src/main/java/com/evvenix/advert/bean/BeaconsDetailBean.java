/*
 * Seven beacon request lists, one per advert event from display to install, each filled from the
 * reply's field of the same name and null when that field is absent.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.RequestDetailObject;

import java.util.List;

/**
 * The beacon requests an advert asks for, one list for each event.
 */
public class BeaconsDetailBean {
    private List<RequestDetailObject> show;
    private List<RequestDetailObject> click;
    /**
     * download and download_success mark the start and end of an app download; they pair with the
     * reportdownStart and reportdownEnd statuses of AdvertDetailBean.
     */
    private List<RequestDetailObject> download;
    private List<RequestDetailObject> download_success;
    /**
     * install_start and install_success pair with the install status fields in the same way.
     */
    private List<RequestDetailObject> install_start;
    private List<RequestDetailObject> install_success;
    /**
     * load has no matching status field in AdvertDetailBean.
     */
    private List<RequestDetailObject> load;

    /**
     * Each getter returns its list itself, and an event with no beacons gives null rather than an
     * empty list.
     */
    public List<RequestDetailObject> getShow() {
        return show;
    }

    public void setShow(List<RequestDetailObject> show) {
        this.show = show;
    }

    public List<RequestDetailObject> getClick() {
        return click;
    }

    public void setClick(List<RequestDetailObject> click) {
        this.click = click;
    }

    public List<RequestDetailObject> getDownload() {
        return download;
    }

    public void setDownload(List<RequestDetailObject> download) {
        this.download = download;
    }

    public List<RequestDetailObject> getDownload_success() {
        return download_success;
    }

    public void setDownload_success(List<RequestDetailObject> download_success) {
        this.download_success = download_success;
    }

    public List<RequestDetailObject> getInstall_start() {
        return install_start;
    }

    public void setInstall_start(List<RequestDetailObject> install_start) {
        this.install_start = install_start;
    }

    public List<RequestDetailObject> getInstall_success() {
        return install_success;
    }

    public void setInstall_success(List<RequestDetailObject> install_success) {
        this.install_success = install_success;
    }

    public List<RequestDetailObject> getLoad() {
        return load;
    }

    public void setLoad(List<RequestDetailObject> load) {
        this.load = load;
    }
}
