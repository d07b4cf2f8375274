package com.mob.adsdk;

import android.support.v4.content.FileProvider;

/**
 * The SDK's file provider (authority <package>.MobADFileProvider, in the manifest), through
 * which an advert's downloaded app is handed to the installer.
 */
public class MobADFileProvider extends FileProvider {
}
