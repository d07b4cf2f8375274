package com.evvenix.module.user.bean;

import java.util.ArrayList;

/**
 * The bind form's configuration: one GameBindData a row.
 */
public class GameBindBean {
    private ArrayList<GameBindData> data;

    public ArrayList<GameBindData> getData() {
        return data;
    }

    public void setData(ArrayList<GameBindData> data) {
        this.data = data;
    }

    /**
     * One row: its label (name), whether it must be filled ("1"), how it is filled (inputtype
     * "1" typed, "4" typed digits, "2" chosen with the template gototemplate from the templet data
     * named by source), the server field it binds (bindinputfield), and for typed rows the
     * pattern the text must match with the tip shown when it does not. A row whose
     * sourcekeyfield is "id" binds a hidden value and shows the field showfield.
     */
    public static class GameBindData {
        private String name;
        private String inputrequired;
        private String inputtype;
        private String gototemplate;
        private String source;
        private String sourcekeyfield;
        private String bindinputfield;
        private String showfield;
        private String inputregex;
        private String inputtips;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInputrequired() {
            return inputrequired;
        }

        public void setInputrequired(String inputrequired) {
            this.inputrequired = inputrequired;
        }

        public String getInputtype() {
            return inputtype;
        }

        public void setInputtype(String inputtype) {
            this.inputtype = inputtype;
        }

        public String getGototemplate() {
            return gototemplate;
        }

        public void setGototemplate(String gototemplate) {
            this.gototemplate = gototemplate;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourcekeyfield() {
            return sourcekeyfield;
        }

        public void setSourcekeyfield(String sourcekeyfield) {
            this.sourcekeyfield = sourcekeyfield;
        }

        public String getBindinputfield() {
            return bindinputfield;
        }

        public void setBindinputfield(String bindinputfield) {
            this.bindinputfield = bindinputfield;
        }

        public String getShowfield() {
            return showfield;
        }

        public void setShowfield(String showfield) {
            this.showfield = showfield;
        }

        public String getInputregex() {
            return inputregex;
        }

        public void setInputregex(String inputregex) {
            this.inputregex = inputregex;
        }

        public String getInputtips() {
            return inputtips;
        }

        public void setInputtips(String inputtips) {
            this.inputtips = inputtips;
        }
    }
}
