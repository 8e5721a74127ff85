package android.support.v4.util;

/**
 * Stand-in for the support library's LruCache, on the framework's.
 */
public class LruCache<K, V> {
    private final android.util.LruCache<K, V> cache;

    public LruCache(final int maxSize) {
        cache = new android.util.LruCache<K, V>(maxSize) {
            @Override
            protected int sizeOf(final K key, final V value) {
                return LruCache.this.sizeOf(key, value);
            }
        };
    }

    protected int sizeOf(final K key, final V value) {
        return 1;
    }

    public final V get(final K key) {
        return cache.get(key);
    }

    public final V put(final K key, final V value) {
        return cache.put(key, value);
    }

    public final V remove(final K key) {
        return cache.remove(key);
    }
}
