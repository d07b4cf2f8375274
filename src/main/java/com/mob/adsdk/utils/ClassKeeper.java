package com.mob.adsdk.utils;

/** Marks a class that is loaded or called by name (the loaders, the plug-ins), to keep it in shrunk builds. */
public interface ClassKeeper {
}
