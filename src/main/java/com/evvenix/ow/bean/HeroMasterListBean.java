/*
 * Holds one page of hero-master entries for a list and moves it between Android components as a
 * Parcelable. getSize, getItem and getItemList all read the single data list, so whatever setData
 * or createFromParcel stores there is what a list consumer sees. Parceling writes only that list,
 * and each entry writes only its avatar URL, so a copy rebuilt through CREATOR carries avatars and
 * nothing else. lastId lives only in memory and is null in any parceled copy.
 */
package com.evvenix.ow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 斗魂列表bean
 */

public class HeroMasterListBean extends ListBean<HeroMasterListBean.HeroMasterBean, HeroMasterListBean> implements Parcelable {

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * Only setLastId and getLastId use it; nothing else in this class reads it.
     */
    private String lastId;

    /**
     * Protected, so code outside com.evvenix.ow.bean gets instances through CREATOR or a subclass.
     * A fresh instance has data null, which getSize reports as 0 and getItem as null.
     */
    protected HeroMasterListBean() {
    }

    private List<HeroMasterBean> data;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in getSize and getItem.
     */
    public void setData(List<HeroMasterBean> data) {
        this.data = data;
    }

    public List<HeroMasterBean> getData() {
        return data;
    }

    @Override
    public int getSize() {
        // A null list counts as empty, for example before setData runs or after setData(null).
        return data == null ? 0 : data.size();
    }

    @Override
    public HeroMasterBean getItem(int position) {
        // Returns null when the list is null or empty; otherwise position must lie between 0 and getSize()
        // - 1.
        return data != null && data.size() > 0 ? data.get(position) : null;
    }

    @Override
    public List<HeroMasterBean> getItemList() {
        // Returns the same reference as getData, which may be null, unlike getSize, which maps
        // null to 0.
        return data;
    }

    @Override
    public void addNewData(HeroMasterListBean other) {

    }

    @Override
    public void addOldData(HeroMasterListBean other) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the list length followed by each entry's own writeToParcel output;
        // createFromParcel reads it back with readTypedList in this same shape.
        parcel.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<HeroMasterListBean> CREATOR
            = new Parcelable.Creator<HeroMasterListBean>() {
        public HeroMasterListBean createFromParcel(Parcel in) {
            HeroMasterListBean temp = new HeroMasterListBean();
            // Starts from an empty ArrayList because readTypedList fills an existing list rather
            // than creating one; a null list here would throw when it is read into.
            temp.data = new ArrayList<HeroMasterBean>();
            // HeroMasterBean.CREATOR must read exactly what HeroMasterBean.writeToParcel wrote for
            // each entry, or the following entries are misread.
            in.readTypedList(temp.data, HeroMasterBean.CREATOR);
            return temp;
        }

        public HeroMasterListBean[] newArray(int size) {
            return new HeroMasterListBean[size];
        }
    };

    /**
     * One entry of the list. All statistics are kept as the strings that were stored; none is
     * parsed or checked here.
     */
    public static class HeroMasterBean extends BaseBean implements Parcelable {

        private String avatar_url;
        private String fail_count;
        private String grade;
        private String identify;
        private String kd;
        private String medal_num;
        private String play_time;
        private String rank;
        private String type;
        private String win_count;
        private String win_rate;

        public HeroMasterBean() {
        }

        /**
         * Fills only identify and the win and loss figures; every other field stays null.
         */
        public HeroMasterBean(String identify, String fail_count, String win_count, String win_rate) {
            this.identify = identify;
            this.fail_count = fail_count;
            this.win_count = win_count;
            this.win_rate = win_rate;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getFail_count() {
            return fail_count;
        }

        public void setFail_count(String fail_count) {
            this.fail_count = fail_count;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getIdentify() {
            return identify;
        }

        public void setIdentify(String identify) {
            this.identify = identify;
        }

        public String getKd() {
            return kd;
        }

        public void setKd(String kd) {
            this.kd = kd;
        }

        public String getMedal_num() {
            return medal_num;
        }

        public void setMedal_num(String medal_num) {
            this.medal_num = medal_num;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWin_count() {
            return win_count;
        }

        public void setWin_count(String win_count) {
            this.win_count = win_count;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // 只写入头像地址
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.avatar_url);
        }

        protected HeroMasterBean(Parcel in) {
            this.avatar_url = in.readString();
            this.fail_count = in.readString();
            this.grade = in.readString();
            this.identify = in.readString();
            this.kd = in.readString();
            this.medal_num = in.readString();
            this.play_time = in.readString();
            this.rank = in.readString();
            this.type = in.readString();
            this.win_count = in.readString();
            this.win_rate = in.readString();
        }

        public static final Parcelable.Creator<HeroMasterBean> CREATOR
                = new Parcelable.Creator<HeroMasterBean>() {
            public HeroMasterBean createFromParcel(Parcel in) {
                // Uses the public no-argument constructor and reads one string, matching the
                // single writeString in writeToParcel; the other ten fields stay null.
                HeroMasterBean temp = new HeroMasterBean();
                temp.avatar_url = in.readString();
                return temp;
            }

            public HeroMasterBean[] newArray(int size) {
                return new HeroMasterBean[size];
            }
        };
    }
}
