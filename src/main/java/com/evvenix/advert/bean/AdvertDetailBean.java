/*
 * Carries one advert from the ads.get reply as parsed fields, plus state the app adds later; every
 * member is a plain field with a getter and setter and no checks, so a missing JSON key stays
 * null, 0 or false.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * One advert of an ads.get reply: its materials, beacons and click target, with the slot it
 * was put in and how far its beacon reports have got.
 */
public class AdvertDetailBean extends BaseBean {
    /**
     * May be null when the reply lists no materials for this advert.
     */
    private List<MaterialsDetailBean> materials;
    /**
     * The beacon requests, keyed by event; see BeaconsDetailBean.
     */
    private BeaconsDetailBean beacons;
    /**
     * The click target, as a type and its content, both kept as strings from the reply.
     */
    private String target_type;
    private String target_content;
    private String deepLink;
    /**
     * Download details, each with a fetch type and the offered app's package.
     */
    private List<DownLoadDetailBean> download;
    /**
     * MobAdvert sets this to AdvertManager.ADVERT_PROVIDER_MOB for the beans it builds itself.
     */
    private String provider;
    private String advert_form;
    /**
     * For SDK adverts, this is the index into the provider's own list of loaded adverts; MobAdvert
     * sets it to the list size before adding, so the first advert loaded gets 0 and the second
     * gets 1.
     */
    private int sdk_advert_index;
    /**
     * Both default to 0 until the app sets them, so an unset advert looks like the first position.
     */
    private int sdkAdPosition;
    private int adSubPosition;
    private boolean select;
    /**
     * One status per beacon event, matching the show, click, download, download_success,
     * install_start and install_success lists of BeaconsDetailBean; each is null until set, and
     * the load list has no status of its own.
     */
    private String reportShowStatus;
    private String reportClickStatus;
    private String reportdownStartStatus;
    private String reportdownEndStatus;
    private String reportInstallStartStatus;
    private String reportInstallEndStatus;

    /**
     * Returns the stored list itself, so changes made through it change this advert.
     */
    public List<MaterialsDetailBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsDetailBean> materials) {
        this.materials = materials;
    }

    public BeaconsDetailBean getBeacons() {
        return beacons;
    }

    public void setBeacons(BeaconsDetailBean beacons) {
        this.beacons = beacons;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getTarget_content() {
        return target_content;
    }

    public void setTarget_content(String target_content) {
        this.target_content = target_content;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public List<DownLoadDetailBean> getDownload() {
        return download;
    }

    public void setDownload(List<DownLoadDetailBean> download) {
        this.download = download;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAdvert_form() {
        return advert_form;
    }

    public void setAdvert_form(String advert_form) {
        this.advert_form = advert_form;
    }

    public int getSdk_advert_index() {
        return sdk_advert_index;
    }

    public void setSdk_advert_index(int sdk_advert_index) {
        this.sdk_advert_index = sdk_advert_index;
    }

    public int getSdkAdPosition() {
        return sdkAdPosition;
    }

    public void setSdkAdPosition(int sdkAdPosition) {
        this.sdkAdPosition = sdkAdPosition;
    }

    public int getAdSubPosition() {
        return adSubPosition;
    }

    public void setAdSubPosition(int adSubPosition) {
        this.adSubPosition = adSubPosition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getReportShowStatus() {
        return reportShowStatus;
    }

    public void setReportShowStatus(String reportShowStatus) {
        this.reportShowStatus = reportShowStatus;
    }

    public String getReportClickStatus() {
        return reportClickStatus;
    }

    public void setReportClickStatus(String reportClickStatus) {
        this.reportClickStatus = reportClickStatus;
    }

    public String getReportdownStartStatus() {
        return reportdownStartStatus;
    }

    public void setReportdownStartStatus(String reportdownStartStatus) {
        this.reportdownStartStatus = reportdownStartStatus;
    }

    public String getReportdownEndStatus() {
        return reportdownEndStatus;
    }

    public void setReportdownEndStatus(String reportdownEndStatus) {
        this.reportdownEndStatus = reportdownEndStatus;
    }

    public String getReportInstallStartStatus() {
        return reportInstallStartStatus;
    }

    public void setReportInstallStartStatus(String reportInstallStartStatus) {
        this.reportInstallStartStatus = reportInstallStartStatus;
    }

    public String getReportInstallEndStatus() {
        return reportInstallEndStatus;
    }

    public void setReportInstallEndStatus(String reportInstallEndStatus) {
        this.reportInstallEndStatus = reportInstallEndStatus;
    }
}
