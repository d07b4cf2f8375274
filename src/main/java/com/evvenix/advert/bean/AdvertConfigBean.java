package com.evvenix.advert.bean;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;

/**
 * The advert config reply: the config's version and, when the app's stored version is not the
 * current one, the config itself (adv_info: one value per key, f_advert_splash, ...).
 */
public class AdvertConfigBean extends BaseBean {
    private AdvertConfigInfo data;

    public AdvertConfigInfo getData() {
        return data;
    }

    public void setData(AdvertConfigInfo data) {
        this.data = data;
    }

    public static class AdvertConfigInfo {
        private JSONObject adv_info;
        private String version;

        public JSONObject getAdv_info() {
            return adv_info;
        }

        public void setAdv_info(JSONObject adv_info) {
            this.adv_info = adv_info;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
