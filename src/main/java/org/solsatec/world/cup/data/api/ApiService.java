/*
 * Declares the OkHttp calls the data layer makes: news, one competition's fixtures, and any URL.
 */
package org.solsatec.world.cup.data.api;

import okhttp3.Call;

/**
 * The calls of the football data service and the news feed.
 */
public interface ApiService {

    Call fetchNews();

    Call fetchFixtures(final String code);

    Call fetchUrl(final String url);
}
