package com.kwad.sdk.protocol.model;

/** Stands in for the Kuaishou ad SDK's request of an ad position (see KsAdSDK). */
public class AdScene {
    public final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
