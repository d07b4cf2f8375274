/*
 * Maps a server reply whose data object carries an IM account id together with its sig.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * The signed-in user's IM account: its id and the sig it signs in with.
 */
public class IMSigBean extends BaseBean {
    private IMSigDataBean data;

    /**
     * Returns null until a data object is set, so callers need to check it before reading the id
     * or sig.
     */
    public IMSigDataBean getData() {
        return data;
    }

    public void setData(IMSigDataBean data) {
        this.data = data;
    }

    public static class IMSigDataBean {
        private String im_id;
        private String sig;

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getSig() {
            return sig;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }
    }
}
