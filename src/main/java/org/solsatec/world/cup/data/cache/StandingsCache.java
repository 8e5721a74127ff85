/*
 * Keeps parsed group tables in memory per key. Both methods lock the instance, and
 * StandingsCacheHolder.instance is the single copy shared across the process.
 */
package org.solsatec.world.cup.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.data.model.StandingsResponse;

/**
 * Shared standings by key. Storing null removes the key, because ConcurrentHashMap refuses null
 * values. A null key throws in get and put.
 */
public final class StandingsCache {

    protected final String tag = getClass().getSimpleName();

    private final Map<String, StandingsResponse> entries = new ConcurrentHashMap<>();

    /**
     * An absent key returns null, the same as after storing null.
     */
    public final synchronized StandingsResponse get(final String key) {
        return entries.get(key);
    }

    public final synchronized void put(final String key, final StandingsResponse params) {
        if (params == null) {
            entries.remove(key);
            return;
        }
        entries.put(key, params);
    }

    public static final class StandingsCacheHolder {
        /**
         * Created once, when the holder class is first used.
         */
        public static final StandingsCache instance = new StandingsCache();
    }
}
