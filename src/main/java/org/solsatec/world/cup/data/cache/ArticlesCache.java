/*
 * Keeps fetched news article lists in memory so every screen reads the same list for a key. Both
 * methods lock the instance on top of the concurrent map, and ArticlesCacheHolder.instance is the
 * one copy the app and the tests share.
 */
package org.solsatec.world.cup.data.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.data.model.Article;

/**
 * Shared Article lists by key. Storing null removes the key, because ConcurrentHashMap refuses
 * null values. A null key throws in both get and put.
 */
public final class ArticlesCache {

    protected final String tag = getClass().getSimpleName();

    private final Map<String, List<Article>> entries = new ConcurrentHashMap<>();

    public final synchronized List<Article> get(final String key) {
        return entries.get(key);
    }

    public final synchronized void put(final String key, final List<Article> params) {
        if (params == null) {
            entries.remove(key);
            return;
        }
        entries.put(key, params);
    }

    public static final class ArticlesCacheHolder {
        /**
         * Created once, when the holder class is first used.
         */
        public static final ArticlesCache instance = new ArticlesCache();
    }
}
