package com.kwad.sdk;

/** Stands in for the Kuaishou ad SDK's set-up (see KsAdSDK): the app's id at Kuaishou. */
public class SdkConfig {
    final String appId;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
