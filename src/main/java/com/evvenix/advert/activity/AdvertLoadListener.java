package com.evvenix.advert.activity;

/**
 * Told whether an advert request got an advert to show.
 */
public interface AdvertLoadListener {
    void onAdSuccess();

    void onAdError();
}
