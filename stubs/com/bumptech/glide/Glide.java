/* Stand-in for Glide (com.bumptech.glide.Glide): the entry point that starts image requests for a
   Context. Loading is synchronous and uncached; see RequestBuilder. */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    /** Returns a request manager that loads images with the given context. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
