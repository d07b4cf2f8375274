/*
 * Holds shared Universal Image Loader display options that image loads can pass in. Two cache in
 * memory and on disk and show one fixed drawable while loading, on failure and for an empty URI;
 * the last two set fewer options.
 */
package com.evvenix.ow.Tool;

import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoad {

    public static final DisplayImageOptions gameAvatarImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.global_game_default_avatar)
            .showImageOnLoading(R.drawable.global_game_default_avatar)
            .showImageForEmptyUri(R.drawable.global_game_default_avatar).build();

    public static final DisplayImageOptions gameSeatImgOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.map_img)
            .showImageOnLoading(R.drawable.map_img)
            .showImageForEmptyUri(R.drawable.map_img).build();

    /**
     * Caches in memory and on disk but names no drawable for loading, failure or an empty URI.
     */
    public static final DisplayImageOptions mapPointOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).build();

    /**
     * Sets no option, unlike the others, so it falls back to the library defaults.
     */
    public static final DisplayImageOptions mapBgOption = new DisplayImageOptions.Builder().build();
}
