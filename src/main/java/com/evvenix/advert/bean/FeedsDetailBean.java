/*
 * One feeds entry of a material, with its named texts and images parsed from txts and imgs; either
 * list is null when the reply omits it.
 */
package com.evvenix.advert.bean;

import java.util.List;

/**
 * The texts and images of a feeds material.
 */
public class FeedsDetailBean {
    private List<TxtDetailBean> txts;
    private List<ImageDetailBean> imgs;

    public List<TxtDetailBean> getTxts() {
        return txts;
    }

    public void setTxts(List<TxtDetailBean> txts) {
        this.txts = txts;
    }

    public List<ImageDetailBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageDetailBean> imgs) {
        this.imgs = imgs;
    }
}
