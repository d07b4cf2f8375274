package com.evvenix.ow.ui.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface ImageDecoder {

    /**
     * Decode an image given the URI of the source.
     *
     * @param context a context.
     * @param uri     the URI of the source image.
     * @return the decoded bitmap.
     * @throws Exception if an error occurs.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
