/*
 * Wraps one picture URL so that a list of them can pass through Android's Parcel: writeToParcel
 * writes the single string and CREATOR reads it back, so any field added later must be written and
 * read in the same order in both.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One picture's address, handed to the picture pager in a list. */
public class UrlsBean implements Parcelable {
    private String url;

    public UrlsBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<UrlsBean> CREATOR = new Creator<UrlsBean>() {
        @Override
        public UrlsBean createFromParcel(Parcel source) {
            UrlsBean bean = new UrlsBean();
            // A null url is written and read back as null.
            bean.url = source.readString();
            return bean;
        }

        @Override
        public UrlsBean[] newArray(int size) {
            return new UrlsBean[size];
        }
    };
}
