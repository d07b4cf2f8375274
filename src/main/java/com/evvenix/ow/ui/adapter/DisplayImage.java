/*
 * Keeps display option sets for Universal Image Loader, each caching on disk and in memory. Two
 * are built when the class loads and only set placeholder images. The other two are built on the
 * first getter call, with a rounded-corner displayer whose radius is converted from dp using the
 * context passed to that first call.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;

import com.evvenix.ow.R;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImage {
	/**
	 * Shows max_role_default while loading, on failure and for an empty URI.
	 */
	public static final DisplayImageOptions squareimageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.max_role_default).showImageOnLoading(R.drawable.max_role_default)
            .showImageForEmptyUri(R.drawable.max_role_default).build();
	
	/**
	 * Public and mutable; setting either field back to null makes its getter build a new option
	 * set on the next call.
	 */
	public static DisplayImageOptions recommendImageOption=null;
	public static DisplayImageOptions circleOption=null;

	/**
	 * Only the first call uses the context, for a 5 dp corner radius; later calls return the same
	 * object whatever context they pass. No placeholder images are set.
	 */
	public static DisplayImageOptions getRecommendImageOption(Context context) {
        if (recommendImageOption == null) {
        	recommendImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(UiUtils.dip2px(context, 5)))
                    .build();
        }
        return recommendImageOption;
    }
	
	/**
	 * Built once with an 8 dp corner radius and max_global_game_default_failed for loading,
	 * failure and empty URI; later contexts are ignored.
	 */
	public static DisplayImageOptions getCircleOption(Context context) {
        if (circleOption == null) {
        	circleOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnFail(R.drawable.max_global_game_default_failed)
                    .showImageOnLoading(R.drawable.max_global_game_default_failed)
                    .showImageForEmptyUri(R.drawable.max_global_game_default_failed)
                    .displayer(new RoundedBitmapDisplayer(UiUtils.dip2px(context, 8)))
                    .build();
            }
        return circleOption;
    }
	
	/**
	 * Same placeholder as getCircleOption, with no corner rounding.
	 */
	public static final DisplayImageOptions gameIconImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.max_global_game_default_failed).showImageOnLoading(R.drawable.max_global_game_default_failed)
            .showImageForEmptyUri(R.drawable.max_global_game_default_failed).build();
}
