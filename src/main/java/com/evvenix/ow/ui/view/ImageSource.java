package com.evvenix.ow.ui.view;

import android.graphics.Bitmap;

/**
 * The picture that SubsamplingScaleImageView shows, under the app's name: it wraps the served
 * library's ImageSource (com.davemorrissey.labs.subscaleview), which does the work.
 */
public final class ImageSource {
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    /** A bitmap that the view shows and the caller keeps (the view does not recycle it). */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.cachedBitmap(bitmap));
    }
}
