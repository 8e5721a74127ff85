/*
 * Keeps parsed fixtures responses in memory so every reader gets the same object for a key. Both
 * methods lock the instance, and FixturesCacheHolder.instance is the one copy shared across the
 * process.
 */
package org.solsatec.world.cup.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.data.model.FixturesResponse;

/**
 * Shared fixtures by key. Storing null removes the key, because ConcurrentHashMap refuses null
 * values. A null key throws in get and put.
 */
public final class FixturesCache {

    protected final String tag = getClass().getSimpleName();

    private final Map<String, FixturesResponse> entries = new ConcurrentHashMap<>();

    /**
     * An absent key returns null, the same result as after storing null.
     */
    public final synchronized FixturesResponse get(final String key) {
        return entries.get(key);
    }

    public final synchronized void put(final String key, final FixturesResponse params) {
        if (params == null) {
            entries.remove(key);
            return;
        }
        entries.put(key, params);
    }

    public static final class FixturesCacheHolder {
        public static final FixturesCache instance = new FixturesCache();
    }
}
