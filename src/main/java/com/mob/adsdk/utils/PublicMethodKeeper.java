package com.mob.adsdk.utils;

/** Marks a class whose public members are called by name (the plug-ins' loaders), to keep them in shrunk builds. */
public interface PublicMethodKeeper {
}
