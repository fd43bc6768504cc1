/* Stand-in for Glide (com.bumptech.glide.RequestManager): starts requests for a model (file path,
   Bitmap or drawable resource id). */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** Starts a request whose result is a Bitmap. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    /** Starts a request for the image file at the path. */
    public RequestBuilder<Drawable> load(String path) {
        return new RequestBuilder<>(context, Drawable.class).load(path);
    }

    /** Starts a request for the bitmap. */
    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return new RequestBuilder<>(context, Drawable.class).load(bitmap);
    }

    /** Starts a request for the drawable resource. */
    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(context, Drawable.class).load(resourceId);
    }
}
