/*
 * Bundles a beacon request with the advert it belongs to, so a report carries its advert along;
 * every field is plain and null until set.
 */
package com.evvenix.advert.bean;

import java.util.Map;

/**
 * One beacon report ready to send: the URL, method, form or query fields and headers, and the
 * advert and event it reports.
 */
public class ReportInfoBean {
    private AdvertDetailBean advertDetailBean;
    /**
     * header and params are raw Maps, so their key and value types are unchecked; whether params
     * go as form or query fields follows reportMethod.
     */
    private Map header;
    private Map params;
    private String url;
    private String reportMethod;
    /**
     * Holds the event the report is for as a plain string, not checked against BeaconsDetailBean's
     * lists.
     */
    private String reportType;

    public AdvertDetailBean getAdvertDetailBean() {
        return advertDetailBean;
    }

    public void setAdvertDetailBean(AdvertDetailBean advertDetailBean) {
        this.advertDetailBean = advertDetailBean;
    }

    public Map getHeader() {
        return header;
    }

    public void setHeader(Map header) {
        this.header = header;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReportMethod() {
        return reportMethod;
    }

    public void setReportMethod(String reportMethod) {
        this.reportMethod = reportMethod;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
