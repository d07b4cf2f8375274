/*
 * Models a response listing a user's game-role bindings: the bean extends BaseBean and carries a
 * list of BindInfo records. Each BindInfo is a flat set of string fields with plain getters and
 * setters and no logic. Every value, ids, times and levels included, is held as a String, so
 * callers parse numbers or dates themselves. Getters and setters pass references straight through
 * with no copying.
 */
package com.evvenix.ow.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class GameBindInfoModel extends BaseBean{



    /**
     * Starts as an empty list rather than null, so getData can be iterated before any setData
     * call. setData stores the given reference as is, so passing null makes getData return null
     * afterwards.
     */
    private  ArrayList<BindInfo> data = new ArrayList<>();

    /**
     * Returns the live list, so adding to or removing from it changes this bean.
     */
    public ArrayList<BindInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BindInfo> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a BindInfo can be created without an outer GameBindInfoModel
     * instance. Every field starts null and stays null unless its setter is called.
     */
    public static class BindInfo{

        /**
         * Held as text like every other field, so compare ids with equals, not ==.
         */
        private String id;
        private String user_id;
        /**
         * Raw text: no date format or time zone is applied anywhere in this class.
         */
        private String createtime;
        private String career;
        private String game;
        private String rolename;
        /**
         * A String, so ordering by level needs parsing first; comparing the text puts "10" before
         * "9".
         */
        private String rolelevel;
        private String service_area_id;
        private String service_allname;
        /**
         * bindf1 to bindf15 are fifteen generic string slots with no meaning fixed by this class.
         * Each has its own getter and setter and stays null unless set.
         */
        private String bindf1;
        private String bindf2;
        private String bindf3;
        private String bindf4;
        private String bindf5;
        private String bindf6;
        private String bindf7;
        private String bindf8;
        private String bindf9;
        private String bindf10;
        private String bindf11;
        private String bindf12;
        private String bindf13;
        private String bindf14;
        private String bindf15;

        /**
         * Accessors run in text order of their names, so bindf10 to bindf15 sit between bindf1 and
         * bindf2.
         */
        public String getBindf1() {
            return bindf1;
        }

        public void setBindf1(String bindf1) {
            this.bindf1 = bindf1;
        }

        public String getBindf10() {
            return bindf10;
        }

        public void setBindf10(String bindf10) {
            this.bindf10 = bindf10;
        }

        public String getBindf11() {
            return bindf11;
        }

        public void setBindf11(String bindf11) {
            this.bindf11 = bindf11;
        }

        public String getBindf12() {
            return bindf12;
        }

        public void setBindf12(String bindf12) {
            this.bindf12 = bindf12;
        }

        public String getBindf13() {
            return bindf13;
        }

        public void setBindf13(String bindf13) {
            this.bindf13 = bindf13;
        }

        public String getBindf14() {
            return bindf14;
        }

        public void setBindf14(String bindf14) {
            this.bindf14 = bindf14;
        }

        public String getBindf15() {
            return bindf15;
        }

        public void setBindf15(String bindf15) {
            this.bindf15 = bindf15;
        }

        public String getBindf2() {
            return bindf2;
        }

        public void setBindf2(String bindf2) {
            this.bindf2 = bindf2;
        }

        public String getBindf3() {
            return bindf3;
        }

        public void setBindf3(String bindf3) {
            this.bindf3 = bindf3;
        }

        public String getBindf4() {
            return bindf4;
        }

        public void setBindf4(String bindf4) {
            this.bindf4 = bindf4;
        }

        public String getBindf5() {
            return bindf5;
        }

        public void setBindf5(String bindf5) {
            this.bindf5 = bindf5;
        }

        public String getBindf6() {
            return bindf6;
        }

        public void setBindf6(String bindf6) {
            this.bindf6 = bindf6;
        }

        public String getBindf7() {
            return bindf7;
        }

        public void setBindf7(String bindf7) {
            this.bindf7 = bindf7;
        }

        public String getBindf8() {
            return bindf8;
        }

        public void setBindf8(String bindf8) {
            this.bindf8 = bindf8;
        }

        public String getBindf9() {
            return bindf9;
        }

        public void setBindf9(String bindf9) {
            this.bindf9 = bindf9;
        }

        /**
         * Plain accessors for the named fields follow, also in alphabetical order, each returning
         * or storing the field as is.
         */
        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGame() {
            return game;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRolelevel() {
            return rolelevel;
        }

        public void setRolelevel(String rolelevel) {
            this.rolelevel = rolelevel;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getService_area_id() {
            return service_area_id;
        }

        public void setService_area_id(String service_area_id) {
            this.service_area_id = service_area_id;
        }

        public String getService_allname() {
            return service_allname;
        }

        public void setService_allname(String service_allname) {
            this.service_allname = service_allname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }




}
