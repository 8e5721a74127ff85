/*
 * Declares the content operations for stadiums, squads, standings, flag bitmaps, fixtures and
 * articles. Asynchronous reads and fetches return RxJava Single values, and synchronous getters
 * return plain values.
 */
package org.solsatec.world.cup.data.repository;

import android.graphics.Bitmap;

import io.reactivex.Single;

import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.model.StandingsResponse;

public interface ContentRepository {
	Single<Stadium> fetchStadium(final String s);

	Stadium getStadium(final String s);

	Single<List<Player>> fetchSquad(final String s);

	List<Player> getSquad(final String s);

	Single<StandingsResponse> readStandings();

	Single<StandingsResponse> fetchStandings();

	StandingsResponse getStandings();

	/**
	 * The implementation shown passes the two ints on as the bitmap's width and height when
	 * reading or downloading it.
	 */
	Single<Bitmap> loadBitmapAsync(final String s, final int i, final int j);

	Bitmap loadBitmap(final String s);

	Single<FixturesResponse> fetchFixtures();

	Single<FixturesResponse> readFixtures();

	FixturesResponse getFixtures();

	Single<Fixture> fetchMatch(final String s);

	Fixture getMatch(final String s);

	Single<List<Article>> readArticles();

	Single<List<Article>> fetchArticles();

	List<Article> getArticles();
}
