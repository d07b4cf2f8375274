/*
 * Width, height and download policy are kept but never read, so they change nothing in this stub's
 * adverts.
 */
package com.baidu.mobad.feeds;

/** Stands in for the Baidu ad SDK's native request parameters (see BaiduNative): the advert's size and download policy. */
public class RequestParameters {
    private final int width;
    private final int height;
    private final int downloadPolicy;

    private RequestParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
        downloadPolicy = builder.downloadPolicy;
    }

    public static class Builder {
        private int width;
        private int height;
        private int downloadPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadPolicy = policy;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
