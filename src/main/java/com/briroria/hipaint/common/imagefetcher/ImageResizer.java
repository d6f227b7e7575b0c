package com.briroria.hipaint.common.imagefetcher;

import android.graphics.BitmapFactory;

/**
 * Scales images down when they are decoded.
 */
public class ImageResizer {

    /**
     * The largest power of two by which the image in options (its outWidth/outHeight, from a
     * bounds-only decode) can be sampled down and still be at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
