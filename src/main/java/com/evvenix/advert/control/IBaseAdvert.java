package com.evvenix.advert.control;

import com.evvenix.advert.activity.AdvertLoadListener;

/**
 * A source of adverts (own or an ad network) for the splash and the discover banner.
 */
public interface IBaseAdvert {
    void getSplashAdvert(AdvertLoadListener listener);

    void getFindBannerAdvert(AdvertLoadListener listener);
}
