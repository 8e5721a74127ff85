/*
 * Keeps one stadium per key in memory, with keyOf folding case so lookups ignore it. Both methods
 * lock the instance, and StadiumCacheHolder.instance is the single shared copy.
 */
package org.solsatec.world.cup.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.data.model.Stadium;

public final class StadiumCache {

    protected final String tag = getClass().getSimpleName();

    private final Map<String, Stadium> entries = new ConcurrentHashMap<>();

    /**
     * Joins type and id with a dot and upper-cases the result, so ("team", "ab1") and ("TEAM",
     * "AB1") both give "TEAM.AB1". A null part becomes "NULL".
     */
    public static String keyOf(final String type, final String id) {
        // Upper-casing follows the default locale, so the same inputs can yield different keys
        // under different locales.
        return String.format("%s.%s", type, id).toUpperCase();
    }

    /**
     * Returns null for an unknown key.
     */
    public final synchronized Stadium get(final String key) {
        return entries.get(key);
    }

    public final synchronized void put(final String key, final Stadium params) {
        if (params == null) {
            entries.remove(key);
            return;
        }
        entries.put(key, params);
    }

    public static final class StadiumCacheHolder {
        public static final StadiumCache instance = new StadiumCache();
    }
}
