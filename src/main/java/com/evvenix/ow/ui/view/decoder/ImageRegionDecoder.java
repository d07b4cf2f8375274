package com.evvenix.ow.ui.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for region decoders.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context a context.
     * @param uri     the source URI.
     * @return the original image dimensions.
     * @throws Exception if the decoder cannot be initialised.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect      the region to be loaded.
     * @param sampleSize the sample size to apply when loading.
     * @return the decoded image.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is ready to decode regions.
     */
    boolean isReady();

    /**
     * Called when the decoder is no longer required.
     */
    void recycle();

}
