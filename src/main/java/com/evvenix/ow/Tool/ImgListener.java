/*
 * Keeps shared Universal Image Loader display options, one per kind of picture. The first three
 * cache in memory and on disk, and each shows its own placeholder drawable while loading, on
 * failure and for an empty URI.
 */
package com.evvenix.ow.Tool;

import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImgListener {

    /**
     * 英雄的
     */
    public static final DisplayImageOptions heroImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.placeholder_hero)
            .showImageOnLoading(R.drawable.placeholder_hero)
            .showImageForEmptyUri(R.drawable.placeholder_hero).build();

    /**
     * 英雄技能的
     */
    public static final DisplayImageOptions heroSkillImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.placeholder_skill)
            .showImageOnLoading(R.drawable.placeholder_skill)
            .showImageForEmptyUri(R.drawable.placeholder_skill).build();
    /**
     * 皮肤的
     */
    public static final DisplayImageOptions heroSkinImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.placeholder_skin_defout)
            .showImageOnLoading(R.drawable.placeholder_skin_defout)
            .showImageForEmptyUri(R.drawable.placeholder_skin_defout).build();

    /**
     * Caches in memory and on disk like the others but names no drawable for loading, failure or
     * an empty URI.
     */
    public static final DisplayImageOptions topicImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).build();
}
