/* Stand-in for Glide (com.bumptech.glide.load.resource.bitmap.BitmapTransformation): the base of
   transformations that turn a loaded Bitmap into another Bitmap. */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation {

    /**
     * Applies the transformation for a target of outWidth by outHeight; a size of 0 or less means
     * the bitmap's own size.
     */
    public final Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        // Any size of 0 or less means the bitmap's own size here, whereas Glide accepts only
        // Target.SIZE_ORIGINAL for that and throws IllegalArgumentException on other non-positive
        // sizes.
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = outHeight > 0 ? outHeight : toTransform.getHeight();
        return transform(toTransform, width, height);
    }

    /** Returns the transformed bitmap, or toTransform itself when nothing changes. */
    protected abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
