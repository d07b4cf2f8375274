/*
 * Holds the parsed ads.get list as one field; getData returns it as stored, null when the reply
 * lacked it, so callers should check before iterating.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The ads.get reply: the adverts for one position.
 */
public class AdvertListBean extends BaseBean {
    private List<AdvertDetailBean> data;
    private String advert_form;

    public List<AdvertDetailBean> getData() {
        return data;
    }

    public void setData(List<AdvertDetailBean> data) {
        this.data = data;
    }

    public void setAdvert_form(String advert_form) {
        this.advert_form = advert_form;
    }
}
