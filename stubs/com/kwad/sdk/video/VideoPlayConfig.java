package com.kwad.sdk.video;

/** Stands in for the Kuaishou ad SDK's play settings of a reward video (see com.kwad.sdk.KsAdSDK). */
public class VideoPlayConfig {
    private final boolean landscape;
    private final boolean skipThirtySecond;
    private final String scene;

    private VideoPlayConfig(Builder builder) {
        landscape = builder.landscape;
        skipThirtySecond = builder.skipThirtySecond;
        scene = builder.scene;
    }

    public static class Builder {
        private boolean landscape;
        private boolean skipThirtySecond;
        private String scene;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder skipThirtySecond(boolean skip) {
            skipThirtySecond = skip;
            return this;
        }

        public Builder showScene(String scene) {
            this.scene = scene;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(this);
        }
    }
}
