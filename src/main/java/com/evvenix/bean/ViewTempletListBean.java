package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The view templets: pages built from a local JSON data file, each known by its name.
 */
public class ViewTempletListBean extends BaseBean {
    private ArrayList<ViewTemplet> data;

    public ArrayList<ViewTemplet> getData() {
        return data;
    }

    public void setData(ArrayList<ViewTemplet> data) {
        this.data = data;
    }

    /** One templet; it travels to the screen it opens as the "VIEWTEMPLET" extra. */
    public static class ViewTemplet implements Parcelable {
        private String viewTempletName;
        /** Path of its data file under assets. */
        private String localDataPath;
        /** The server api of the page's list. */
        private String api;

        public ViewTemplet() {
        }

        public String getViewTempletName() {
            return viewTempletName;
        }

        public void setViewTempletName(String viewTempletName) {
            this.viewTempletName = viewTempletName;
        }

        public String getLocalDataPath() {
            return localDataPath;
        }

        public void setLocalDataPath(String localDataPath) {
            this.localDataPath = localDataPath;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(viewTempletName);
            dest.writeString(localDataPath);
            dest.writeString(api);
        }

        public static final Creator<ViewTemplet> CREATOR = new Creator<ViewTemplet>() {
            @Override
            public ViewTemplet createFromParcel(Parcel source) {
                ViewTemplet templet = new ViewTemplet();
                templet.viewTempletName = source.readString();
                templet.localDataPath = source.readString();
                templet.api = source.readString();
                return templet;
            }

            @Override
            public ViewTemplet[] newArray(int size) {
                return new ViewTemplet[size];
            }
        };
    }
}
