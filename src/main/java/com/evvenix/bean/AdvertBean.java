package com.evvenix.bean;

/**
 * One banner advert: its picture, and how a tap on it is handled (redirect_type; "advert" for an
 * advert of the app's own ad server).
 */
public class AdvertBean {
    private String image_url;
    private String redirect_type;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }
}
