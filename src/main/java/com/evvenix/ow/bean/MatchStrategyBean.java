/*
 * Carries a strategy made of URLs, script names, a callback name, a version, a platform field and
 * request headers, all plain strings plus one string map. Both the outer data object and the
 * header map start non-null, so getData().getHeaders() works on a freshly built bean without null
 * checks unless a setter later stores null.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class MatchStrategyBean extends BaseBean {

    /**
     * setData replaces this object outright; values held by the old StrategyBean are not merged
     * into the new one.
     */
    private StrategyBean data = new StrategyBean();

    public void setData(StrategyBean data) {
        this.data = data;
    }

    public StrategyBean getData() {
        return data;
    }

    public static class StrategyBean {
        private String catch_url;
        private String enter_url;
        private String jquery_name;
        private String jquery_url;
        private String js_callback;
        private String js_url;
        private String js_version;
        private String platform_field;
        /**
         * getHeaders returns this map itself, so entries a caller puts into the result change the
         * bean. setHeaders swaps in the caller's map without copying it.
         */
        private Map<String,String> headers = new HashMap<>();

        public String getPlatform_field() {
            return platform_field;
        }

        public void setPlatform_field(String platform_field) {
            this.platform_field = platform_field;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public String getCatch_url() {
            return catch_url;
        }

        public void setCatch_url(String catch_url) {
            this.catch_url = catch_url;
        }

        public String getJquery_name() {
            return jquery_name;
        }

        public void setJquery_name(String jquery_name) {
            this.jquery_name = jquery_name;
        }

        public String getJquery_url() {
            return jquery_url;
        }

        public void setJquery_url(String jquery_url) {
            this.jquery_url = jquery_url;
        }

        public String getJs_callback() {
            return js_callback;
        }

        public void setJs_callback(String js_callback) {
            this.js_callback = js_callback;
        }

        public String getJs_url() {
            return js_url;
        }

        public void setJs_url(String js_url) {
            this.js_url = js_url;
        }

        public String getJs_version() {
            return js_version;
        }

        public void setJs_version(String js_version) {
            this.js_version = js_version;
        }

        public String getEnter_url() {
            return enter_url;
        }

        public void setEnter_url(String enter_url) {
            this.enter_url = enter_url;
        }
    }

}
