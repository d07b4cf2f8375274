/*
 * An image-loading callback that fades a picture in once per URI, keeping the URIs already seen in
 * one static set shared by every instance.
 */
package com.evvenix.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a picture in the first time its URL is shown; later displays show it at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    private static final Set<String> sDisplayed = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add returns false for a URI already in the set, so the 500 ms fade runs only on that
        // URI's first successful display into an ImageView.
        if (loadedImage != null && view instanceof ImageView && sDisplayed.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
