/*
 * Serves app content by joining a local source, a remote source and shared in-memory caches. The
 * get methods only look in the caches. The read methods load a local file and store the result in
 * the cache. The fetch methods download and store the result, and for articles, standings and
 * fixtures they also write the file back while holding the cache's lock. Squads and stadiums come
 * from the local source only. Flags are read locally and downloaded if that fails. Every key
 * derives from one fixed cacheKey, so a get finds only what an earlier read or fetch stored.
 */
package org.solsatec.world.cup.data.repository;

import android.graphics.Bitmap;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.data.cache.BitmapCache;
import org.solsatec.world.cup.data.cache.FixturesCache;
import org.solsatec.world.cup.data.cache.ArticlesCache;
import org.solsatec.world.cup.data.cache.StadiumCache;
import org.solsatec.world.cup.data.cache.StandingsCache;
import org.solsatec.world.cup.data.cache.SquadCache;
import org.solsatec.world.cup.data.local.files.CacheFiles;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.loader.FixtureFinder;
import org.solsatec.world.cup.data.local.LocalSource;
import org.solsatec.world.cup.data.remote.RemoteSource;

public final class DefaultContentRepository implements ContentRepository {

	protected final String tag = getClass().getSimpleName();

	/**
	 * Shared by every cache entry and cache file name here, so data stored under one value is not
	 * found under another.
	 */
	private final String cacheKey = "467";

	private RemoteSource remoteSource;
	LocalSource localSource;

	public DefaultContentRepository(final LocalSource localSource, final RemoteSource remoteSource) {
		ObjectUtils.requireNonNull(localSource);
		ObjectUtils.requireNonNull(remoteSource);
		this.remoteSource = remoteSource;
		this.localSource = localSource;
	}

	@Override
	public final Bitmap loadBitmap(final String teamId) {
		// Only the memory cache is consulted; loadBitmapAsync fills it under the same id on
		// success.
		return BitmapCache.BitmapCacheHolder.instance.get(teamId);
	}

	@Override
	public final Single<Bitmap> loadBitmapAsync(final String countryId, final int width, final int height) {
		try {
			// The same file is passed to both the download and the local read.
			File file = CacheFiles.assetsFile(countryId);
			 // Both singles are only assembled here and nothing runs until subscription; each
			 // success stores the bitmap in memory under countryId.
			 final Single<Bitmap> fetch = remoteSource.loadFlag(countryId, file, width, height).doOnSuccess(new Consumer() {
                @Override
                public final void accept(final Object obj) {
                    Bitmap bitmap = (Bitmap) obj;
                    BitmapCache.BitmapCacheHolder.instance.put(countryId, bitmap);
                }
            });
			 final Single<Bitmap> read = localSource.readBitmap(file, width, height).doOnSuccess(new Consumer() {
                @Override
                public final void accept(final Object obj) {
                    Bitmap bitmap = (Bitmap) obj;
                    BitmapCache.BitmapCacheHolder.instance.put(countryId, bitmap);
                }
            });
			// Read the local copy first and fall back to downloading it on error
			ObjectHelper.requireNonNull(fetch, "resumeSingleInCaseOfError is null");
			Function resumeFunction = Functions.justFunction(fetch);
			ObjectHelper.requireNonNull(resumeFunction, "resumeFunctionInCaseOfError is null");
			// Built by hand, this is the same as read.onErrorResumeNext(fetch): any error from the
			// local read switches to fetch, and an error from fetch reaches the subscriber.
			return RxJavaPlugins.onAssembly(new SingleResumeNext(read, resumeFunction));
		} catch (Exception throwable) {
		    ObjectHelper.requireNonNull(throwable, "error is null");
		    Callable errorSupplier = Functions.justCallable(throwable);
		    ObjectHelper.requireNonNull(errorSupplier, "errorSupplier is null");
		    return RxJavaPlugins.onAssembly(new SingleError(errorSupplier));
		}
	}

	@Override
	public final List<Article> getArticles() {
		return ArticlesCache.ArticlesCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<List<Article>> readArticles() {
		File localFile = CacheFiles.articlesFile(cacheKey);
		// The cache is written only on success, so a failed read leaves any earlier entry in
		// place.
		return localSource.readArticles(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
				List<Article> source = (List<Article>) obj;
				ArticlesCache.ArticlesCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<List<Article>> fetchArticles() {
		return remoteSource.loadArticles().doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
				List<Article> source = (List<Article>) obj;
				ArticlesCache instance = ArticlesCache.ArticlesCacheHolder.instance;
				// The lock keeps the memory entry and the file write together for anyone else
				// locking the same cache. The cache is updated first, so an IOException from
				// writeArticles leaves memory newer than the file and propagates out of accept.
				synchronized (instance) {
					instance.put(cacheKey, source);
					File localFile = CacheFiles.articlesFile(cacheKey);
					localSource.writeArticles(source, localFile);
				}
			}
		});
	}

	@Override
	public final StandingsResponse getStandings() {
		return StandingsCache.StandingsCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<StandingsResponse> readStandings() {
		File localFile = CacheFiles.groupsFile(cacheKey);
		// Reads the groups file that fetchStandings writes, so a read after a successful fetch
		// sees the downloaded data.
		return localSource.readStandings(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                StandingsResponse source = (StandingsResponse) obj;
				StandingsCache.StandingsCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<StandingsResponse> fetchStandings() {
		return remoteSource.loadStandings().doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
                StandingsResponse source = (StandingsResponse) obj;
                StandingsCache instance = StandingsCache.StandingsCacheHolder.instance;
                // Same order as fetchArticles: the cache is updated first, then the bracket file is
                // written.
                synchronized (instance) {
                    instance.put(cacheKey, source);
                    File localFile = CacheFiles.groupsFile(cacheKey);
                    localSource.writeStandings(source, localFile);
                }
			}
		});
	}

	@Override
	public final FixturesResponse getFixtures() {
		return FixturesCache.FixturesCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<FixturesResponse> readFixtures() {
		File localFile = CacheFiles.matchesFile(cacheKey);
		return localSource.readMatches(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                FixturesResponse source = (FixturesResponse) obj;
				FixturesCache.FixturesCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<FixturesResponse> fetchFixtures() {
		// Unlike loadArticles and loadStandings, the remote call is given cacheKey.
		return remoteSource.loadFixtures(cacheKey).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
                FixturesResponse source = (FixturesResponse) obj;
                FixturesCache instance = FixturesCache.FixturesCacheHolder.instance;
                // Same order under the lock as fetchArticles: the cache is updated first, then the
                // matches file that readFixtures reads is written.
                synchronized (instance) {
                    instance.put(cacheKey, source);
                    File localFile = CacheFiles.matchesFile(cacheKey);
                    localSource.writeMatches(source, localFile);
                }
			}
		});
	}

	@Override
	public final Fixture getMatch(final String matchId) {
		// Searches only the cached fixtures and makes no request.
		return FixtureFinder.findFixture(matchId, getFixtures());
	}

	@Override
	public final Single<Fixture> fetchMatch(final String matchId) {
		// Every call downloads the full fixtures response, which also refreshes the cache and the
		// matches file, and then picks out the one match.
		final Single<FixturesResponse> matches = fetchFixtures();
		Function mapper = new Function() {
			@Override
			public final Object apply(final Object obj) {
                FixturesResponse source = (FixturesResponse) obj;
                return FixtureFinder.findFixture(matchId, source);
			}
		};
		ObjectHelper.requireNonNull(mapper, "mapper is null");
		// Equal to matches.map(mapper), so the mapper runs only after fetchFixtures has cached and
		// written the response, and a null from findFixture becomes an error instead of an emitted
		// value.
		return RxJavaPlugins.onAssembly(new SingleMap(matches, mapper));
	}

	@Override
	public final List<Player> getSquad(final String rosterId) {
		// The key must be built by the same keyOf call that fetchSquad uses, or lookups
		// miss.
		return SquadCache.SquadCacheHolder.instance.get(SquadCache.keyOf(cacheKey, rosterId));
	}

	@Override
	public final Single<List<Player>> fetchSquad(final String rosterId) {
		// Only the local source is asked, by rosterId; the remote source is never used for squads.
		return localSource.readSquad(rosterId).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                List<Player> source = (List<Player>) obj;
                SquadCache instance = SquadCache.SquadCacheHolder.instance;
                // Locked on the cache instance like the fetch methods above, but only the memory
                // entry is written and no file follows.
                synchronized (instance) {
                    instance.put(SquadCache.keyOf(cacheKey, rosterId), source);
                }
			}
		});
	}

	@Override
	public final Stadium getStadium(final String sourceId) {
		// sourceId must match the id given to fetchStadium, since both join it with cacheKey
		// through StadiumCache.keyOf.
		return StadiumCache.StadiumCacheHolder.instance.get(StadiumCache.keyOf(cacheKey, sourceId));
	}

	@Override
	public final Single<Stadium> fetchStadium(final String stadiumId) {
		// Like fetchSquad, this is a local read only, and the result is cached under
		// keyOf(cacheKey, stadiumId).
		return localSource.readStadium(stadiumId).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                Stadium source = (Stadium) obj;
                StadiumCache instance = StadiumCache.StadiumCacheHolder.instance;
                synchronized (instance) {
                    instance.put(StadiumCache.keyOf(cacheKey, stadiumId), source);
                }
			}
		});
	}
}
