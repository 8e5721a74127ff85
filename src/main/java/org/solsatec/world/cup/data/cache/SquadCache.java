/*
 * Keeps squad player lists in memory, keyed by strings that keyOf builds from a type and an id.
 * Both methods lock the instance, and SquadCacheHolder.instance is the one copy shared across the
 * process.
 */
package org.solsatec.world.cup.data.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.data.model.Player;

/**
 * Nothing here limits the number of entries or expires them.
 */
public final class SquadCache {

    protected final String tag = getClass().getSimpleName();

    private final Map<String, List<Player>> entries = new ConcurrentHashMap<>();

    /**
     * Joins type and id with a dot and upper-cases the result, so differing case maps to one key,
     * e.g. "TEAM.AB1".
     */
    public static String keyOf(final String type, final String id) {
        // A null type or id prints as "null" and so becomes "NULL". Upper-casing uses the default
        // locale.
        return String.format("%s.%s", type, id).toUpperCase();
    }

    public final synchronized List<Player> get(final String key) {
        return entries.get(key);
    }

    public final synchronized void put(final String key,
                                       final List<Player> params) {
        // A null list removes the key, because ConcurrentHashMap refuses null values.
        if (params == null) {
            entries.remove(key);
            return;
        }
        entries.put(key, params);
    }

    public static final class SquadCacheHolder {
        public static final SquadCache instance = new SquadCache();
    }
}
