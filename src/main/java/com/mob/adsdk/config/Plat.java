package com.mob.adsdk.config;

import com.mob.adsdk.base.Delegate;

/** A network plug-in's entry (its PlatImpl): its class for each kind of advert, and its set-up class. */
public interface Plat {
    Class proxyChain(Class<? extends Delegate> delegate);

    Class proxyConfig();
}
