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
import org.solsatec.world.cup.data.cache.DetailCache;
import org.solsatec.world.cup.data.cache.ListCache;
import org.solsatec.world.cup.data.cache.ModelCache;
import org.solsatec.world.cup.data.cache.RecordCache;
import org.solsatec.world.cup.data.cache.SummaryListCache;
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
	 * Every list and response is cached and stored under this one key. Per-id data combines it
	 * with the id through keyOf.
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
		return BitmapCache.BitmapCacheHolder.instance.get(teamId);
	}

	@Override
	public final Single<Bitmap> loadBitmapAsync(final String countryId, final int width, final int height) {
		// Failures while building the chain, such as resolving the asset file, come back as an
		// erroring Single rather than being thrown to the caller.
		try {
			File file = CacheFiles.assetsFile(countryId);
			 // The downloaded bitmap and the locally read bitmap both go into BitmapCache under
			 // countryId.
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
			// Any error from the local read, whatever its type, switches to the same download
			// Single.
			Function resumeFunction = Functions.justFunction(fetch);
			ObjectHelper.requireNonNull(resumeFunction, "resumeFunctionInCaseOfError is null");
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
		return ListCache.ListCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<List<Article>> readArticles() {
		File localFile = CacheFiles.articlesFile(cacheKey);
		// Fills the memory cache only. The file is left as it was read.
		return localSource.readArticles(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
				List<Article> source = (List<Article>) obj;
				ListCache.ListCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<List<Article>> fetchArticles() {
		return remoteSource.loadArticles().doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
				List<Article> source = (List<Article>) obj;
				ListCache instance = ListCache.ListCacheHolder.instance;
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
		return RecordCache.RecordCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<StandingsResponse> readStandings() {
		File localFile = CacheFiles.groupsFile(cacheKey);
		return localSource.readStandings(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                StandingsResponse source = (StandingsResponse) obj;
				RecordCache.RecordCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<StandingsResponse> fetchStandings() {
		return remoteSource.loadStandings().doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
                StandingsResponse source = (StandingsResponse) obj;
                RecordCache instance = RecordCache.RecordCacheHolder.instance;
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
		return DetailCache.DetailCacheHolder.instance.get(cacheKey);
	}

	@Override
	public final Single<FixturesResponse> readFixtures() {
		File localFile = CacheFiles.matchesFile(cacheKey);
		return localSource.readMatches(localFile).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                FixturesResponse source = (FixturesResponse) obj;
				DetailCache.DetailCacheHolder.instance.put(cacheKey, source);
			}
		});
	}

	@Override
	public final Single<FixturesResponse> fetchFixtures() {
		return remoteSource.loadFixtures(cacheKey).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) throws IOException {
                FixturesResponse source = (FixturesResponse) obj;
                DetailCache instance = DetailCache.DetailCacheHolder.instance;
                // Same order: the cache is updated first, then the matches file is written.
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
		return RxJavaPlugins.onAssembly(new SingleMap(matches, mapper));
	}

	@Override
	public final List<Player> getSquad(final String rosterId) {
		// The key must be built by the same keyOf call that fetchSquad uses, or lookups
		// miss.
		return SummaryListCache.SummaryListCacheHolder.instance.get(SummaryListCache.keyOf(cacheKey, rosterId));
	}

	@Override
	public final Single<List<Player>> fetchSquad(final String rosterId) {
		// Reads from localSource only, despite the fetch prefix. The result is cached, but nothing
		// is written back to disk.
		return localSource.readSquad(rosterId).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                List<Player> source = (List<Player>) obj;
                SummaryListCache instance = SummaryListCache.SummaryListCacheHolder.instance;
                synchronized (instance) {
                    instance.put(SummaryListCache.keyOf(cacheKey, rosterId), source);
                }
			}
		});
	}

	@Override
	public final Stadium getStadium(final String sourceId) {
		return ModelCache.ModelCacheHolder.instance.get(ModelCache.keyOf(cacheKey, sourceId));
	}

	@Override
	public final Single<Stadium> fetchStadium(final String stadiumId) {
		// Like fetchSquad, this is a local read only, and the result is cached under
		// keyOf(cacheKey, stadiumId).
		return localSource.readStadium(stadiumId).doOnSuccess(new Consumer() {
			@Override
			public final void accept(final Object obj) {
                Stadium source = (Stadium) obj;
                ModelCache instance = ModelCache.ModelCacheHolder.instance;
                synchronized (instance) {
                    instance.put(ModelCache.keyOf(cacheKey, stadiumId), source);
                }
			}
		});
	}
}
