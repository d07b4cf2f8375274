package com.evvenix.advert.control;

import android.app.Activity;

import com.evvenix.advert.activity.AdvertManager;

/**
 * The bridge to Mob's ad SDK (com.mob.adsdk); until the SDK is joined, each request ends as a
 * failed SDK load.
 */
public class MobAdvert extends SDKAdvert {
    // The Mob ad SDK joins this bridge in its own issue.
    /** True forces the Mob source everywhere, to try Mob's adverts. */
    public static final boolean mobAdTest = false;

    public MobAdvert(Activity activity) {
        super(activity, AdvertManager.ADVERT_PROVIDER_MOB);
    }
}
