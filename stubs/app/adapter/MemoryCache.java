/* Stand-in for a renamed piece of a library the app shipped with (an image loader's in-memory cache, capped in bytes): only the members AdListenerAdapter uses. */
package app.adapter;

public class MemoryCache {

    private final int maxSize;

    public MemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }
}
