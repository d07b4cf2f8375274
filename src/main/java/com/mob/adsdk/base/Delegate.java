package com.mob.adsdk.base;

/** A kind of advert that a plug-in can load: each loader's delegate interface extends it. */
public interface Delegate {
}
