package com.evvenix.viewtemplet.bean;

import java.util.ArrayList;

/**
 * The data of a grid templet: its items, three to a row.
 */
public class AGridViewTwoBean {
    private ArrayList<AGridViewTwoMasterBean> data;

    public ArrayList<AGridViewTwoMasterBean> getData() {
        return data;
    }

    public void setData(ArrayList<AGridViewTwoMasterBean> data) {
        this.data = data;
    }

    /**
     * One grid item. flag says what a tap opens: "1" the templet nextTemplet, "2" the screen whose
     * class is nativeView, "3" webUrl in the web view. A blank bean fills the last row.
     */
    public static class AGridViewTwoMasterBean {
        private String name;
        /** URL of its picture. */
        private String icon;
        private String flag;
        private String nextTemplet;
        private String paramTitle;
        private String paramId;
        private String nativeView;
        private String webUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getNextTemplet() {
            return nextTemplet;
        }

        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }

        public String getParamTitle() {
            return paramTitle;
        }

        public void setParamTitle(String paramTitle) {
            this.paramTitle = paramTitle;
        }

        public String getParamId() {
            return paramId;
        }

        public void setParamId(String paramId) {
            this.paramId = paramId;
        }

        public String getNativeView() {
            return nativeView;
        }

        public void setNativeView(String nativeView) {
            this.nativeView = nativeView;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
