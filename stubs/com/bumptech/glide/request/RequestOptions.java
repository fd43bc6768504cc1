/* Stand-in for Glide (com.bumptech.glide.request.RequestOptions): options applied to a request
   with RequestBuilder.apply; only a bitmap transformation is supported. */
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RequestOptions {

    private BitmapTransformation transformation;

    /** Returns options that apply the transformation to the loaded bitmap. */
    public static RequestOptions bitmapTransform(BitmapTransformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    /** The transformation to apply, or null. */
    public BitmapTransformation getTransformation() {
        return transformation;
    }
}
