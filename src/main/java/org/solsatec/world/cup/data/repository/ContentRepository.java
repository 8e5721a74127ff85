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

/**
 * The get methods return what the in-memory caches hold. The Single methods are what fill those
 * caches.
 */
public interface ContentRepository {
	Single<Stadium> fetchInfo(final String s);

	Stadium getInfo(final String s);

	Single<List<Player>> fetchRelatedEntries(final String s);

	List<Player> getRelatedEntries(final String s);

	Single<StandingsResponse> readSummary();

	Single<StandingsResponse> fetchSummary();

	StandingsResponse getSummary();

	/**
	 * i and j are the bitmap width and height.
	 */
	Single<Bitmap> loadBitmapAsync(final String s, final int i, final int j);

	Bitmap loadBitmap(final String s);

	Single<FixturesResponse> fetchProfile();

	Single<FixturesResponse> readProfile();

	FixturesResponse getProfile();

	Single<Fixture> fetchDetails(final String s);

	Fixture getDetails(final String s);

	Single<List<Article>> readItems();

	Single<List<Article>> fetchItems();

	List<Article> getItems();
}
