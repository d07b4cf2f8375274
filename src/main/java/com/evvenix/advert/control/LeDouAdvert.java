package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.advert.activity.AdvertManager;

/**
 * LeDou's adverts. Its SDK is not part of this build (nothing here names its API), so it has no
 * advert to give and every request ends as a failed load.
 */
public class LeDouAdvert extends SDKAdvert {

    public LeDouAdvert(Activity activity) {
        super(activity, AdvertManager.ADVERT_PROVIDER_LEDOU);
    }

    /** With no banner advert loaded, the banner's place stays hidden. */
    public void bindBannerView(ViewGroup bannerContainer) {
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }
}
