package com.mob.adsdk.msad;

/** The advert whose app DownloadHelper downloads and installs. */
public final class DownloadAdEntry {
    public final NativeAd ad;

    public DownloadAdEntry(NativeAd ad) {
        this.ad = ad;
    }
}
