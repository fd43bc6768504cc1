/* Stand-in for Glide (com.bumptech.glide.load.engine.DiskCacheStrategy): names how a request
   would be cached on disk. This stand-in caches nothing, so the value is only recorded. */
package com.bumptech.glide.load.engine;

/**
 * ALL is the only strategy here, whereas Glide also offers NONE, DATA, RESOURCE and AUTOMATIC.
 */
public final class DiskCacheStrategy {

    /** Cache both the source data and the decoded result. */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
