package com.mob.adsdk.utils;

/** Marks a plug-in class whose public members the loaders reach by reflection, to keep them in shrunk builds. */
public interface PublicMethodKeeper {
}
