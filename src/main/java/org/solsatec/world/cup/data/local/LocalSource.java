/*
 * Declares the local storage contract: articles, standings and fixtures are read from and written
 * to a given file, bitmaps are decoded from a file at a requested size, and squads and stadiums
 * are looked up by key. Reads return deferred Singles, while writes run at once, return a boolean
 * and may throw IOException.
 */
package org.solsatec.world.cup.data.local;

import android.graphics.Bitmap;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.model.StandingsResponse;

public interface LocalSource {

    Single<List<Article>> readArticles(final File file);

    boolean writeArticles(final List<Article> list, final File file) throws IOException;

    Single<StandingsResponse> readStandings(final File file);

    boolean writeStandings(final StandingsResponse standingsResponse, final File file) throws IOException;

    Single<FixturesResponse> readMatches(final File file);

    boolean writeMatches(final FixturesResponse fixturesResponse, final File file) throws IOException;

    Single<Bitmap> readBitmap(final File file, final int width, final int height);

    Single<List<Player>> readSquad(final String teamCode);

    Single<Stadium> readStadium(final String matchId);
}
