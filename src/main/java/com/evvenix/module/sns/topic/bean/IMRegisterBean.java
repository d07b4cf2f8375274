/*
 * Maps a server reply whose data object carries a single IM account id.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * A user's IM account id.
 */
public class IMRegisterBean extends BaseBean {
    private IMRegisterDataBean data;

    /**
     * Returns null until a data object is set.
     */
    public IMRegisterDataBean getData() {
        return data;
    }

    public void setData(IMRegisterDataBean data) {
        this.data = data;
    }

    public static class IMRegisterDataBean {
        private String im_id;

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }
    }
}
