package android.support.v4.f;

import android.util.LruCache;

/**
 * Stand-in for the support library's LruCache (minified), on the framework's: c(value) is an
 * entry's size, a(key) get, a(key, value) put, b(key) remove.
 */
public class g<K, V> {
    private final LruCache<K, V> cache;

    public g(final int maxSize) {
        cache = new LruCache<K, V>(maxSize) {
            @Override
            protected int sizeOf(final K key, final V value) {
                return c(value);
            }
        };
    }

    protected int c(final V value) {
        return 1;
    }

    public final V a(final K key) {
        return cache.get(key);
    }

    public final V a(final K key, final V value) {
        return cache.put(key, value);
    }

    public final V b(final K key) {
        return cache.remove(key);
    }
}
