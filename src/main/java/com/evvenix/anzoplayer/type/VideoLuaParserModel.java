package com.evvenix.anzoplayer.type;

/**
 * The stream URLs that the Lua parser found on a video's source page, per quality.
 */
public class VideoLuaParserModel {
    private String sd_url;
    private String hd_url;
    private String shd_url;

    public String getSd_url() {
        return sd_url;
    }

    public void setSd_url(String sd_url) {
        this.sd_url = sd_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public void setHd_url(String hd_url) {
        this.hd_url = hd_url;
    }

    public String getShd_url() {
        return shd_url;
    }

    public void setShd_url(String shd_url) {
        this.shd_url = shd_url;
    }
}
