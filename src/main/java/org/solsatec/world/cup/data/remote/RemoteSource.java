/*
 * Declares the remote loading contract: articles, fixtures for a code and standings arrive as
 * Singles, and a flag is fetched from a URL into a file and then decoded at the given size.
 */
package org.solsatec.world.cup.data.remote;

import android.graphics.Bitmap;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.StandingsResponse;

public interface RemoteSource {

    Single<List<Article>> loadArticles();

    Single<FixturesResponse> loadFixtures(final String code);

    Single<Bitmap> loadFlag(final String url, final File fileOut, final int width, final int height);

    Single<StandingsResponse> loadStandings();
}
