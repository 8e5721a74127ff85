/*
 * Keeps bitmaps in one shared least-recently-used cache, reached through the nested holder and
 * sized in kilobytes of bitmap bytes, so entries are evicted once their total passes an eighth of
 * the heap.
 */
package org.solsatec.world.cup.data.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import org.solsatec.world.cup.util.TextUtils;

public final class BitmapCache {

    protected final String tag = getClass().getSimpleName();

    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // an eighth of the maximum heap, measured in kilobytes
        final int limit = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        cache = new LruCache(limit) {
            @Override
            protected final int sizeOf(final Object key, final Object value) {
                // A 512 KB bitmap counts as 512, and one under 1024 bytes counts as zero.
                return ((Bitmap) value).getByteCount() / 1024;
            }
        };
    }

    public final synchronized Bitmap get(final String key) {
        return (!TextUtils.isBlank(key)) ? cache.get(key) : null;
    }

    /**
     * A blank key is ignored, and a null bitmap removes the entry instead of storing it.
     */
    public final synchronized void put(final String key, final Bitmap params) {
        if (!TextUtils.isBlank(key)) {
            if (params == null) {
                cache.remove(key);
            } else {
                cache.put(key, params);
            }
        }
    }

    public static final class BitmapCacheHolder {
        public static final BitmapCache instance = new BitmapCache();
    }
}
