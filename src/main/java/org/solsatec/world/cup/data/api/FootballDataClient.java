/*
 * Turns each service request into an OkHttp Call that has not run yet. The news and fixtures
 * methods append fixed paths to a base URL and pass the result to fetchUrl, which builds the
 * request. Callers execute or enqueue the returned Call themselves.
 */
package org.solsatec.world.cup.data.api;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the calls of the football data service and the news feed. Their base URLs come from the
 * system properties below, read on every call; with none set, building a call fails.
 */
public final class FootballDataClient implements ApiService {

    /**
     * Base URL of the football data service, e.g. "http://127.0.0.1:8080".
     */
    public static final String DATA_URL_PROPERTY = "org.solsatec.world.cup.data.url";

    /**
     * Base URL of the news feed.
     */
    public static final String NEWS_URL_PROPERTY = "org.solsatec.world.cup.news.url";

    /**
     * One client per instance, so every call this object builds shares that client's connection
     * pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Call fetchNews() {
        return fetchUrl(System.getProperty(NEWS_URL_PROPERTY) + "/rss/news");
    }

    @Override
    public Call fetchFixtures(final String code) {
        // The code is inserted as given, so code "467" gives <base>/v1/competitions/467/fixtures.
        return fetchUrl(System.getProperty(DATA_URL_PROPERTY) + "/v1/competitions/" + code + "/fixtures");
    }

    @Override
    public Call fetchUrl(final String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
