/*
 * Implements LocalSource by wrapping each read in Single.create, so the work runs only when
 * subscribed and runs again on every subscription, while writes are plain synchronous calls.
 * Articles, standings and fixtures are stored as JSON through FileUtils, and each kind uses one
 * TypeToken field for both reading and writing. Squads and stadiums come from raw app resources
 * that are read as bytes, passed through TextUtils.decodeBase64 and parsed. Every read turns a
 * null result into an IOException and sends any exception to the emitter's onError, so callers see
 * failures only as error signals.
 */
package org.solsatec.world.cup.data.local;

import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.parser.PlayersParser;
import org.solsatec.world.cup.data.parser.StadiumsParser;
import org.solsatec.world.cup.util.BitmapUtils;
import org.solsatec.world.cup.util.FileUtils;
import org.solsatec.world.cup.util.IoUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ResourceUtils;
import org.solsatec.world.cup.util.TextUtils;

public final class LocalSourceImpl implements LocalSource {

    /**
     * Anonymous TypeToken subclasses keep the full generic type, such as List<Article>, which
     * erasure would otherwise drop, so the JSON reader can build typed objects.
     */
    final TypeToken<List<Article>> articlesType;
    final TypeToken<StandingsResponse> standingsType;
    final TypeToken<FixturesResponse> matchesType;
    private final TypeToken<Object> anyType;

    public LocalSourceImpl() {
        this.articlesType = new TypeToken<List<Article>>() {};
        this.standingsType = new TypeToken<StandingsResponse>() {};
        this.matchesType = new TypeToken<FixturesResponse>() {};
        this.anyType = new TypeToken<Object>() {};
    }

    @Override
    public final Single<List<Article>> readArticles(final File file) {
        return Single.create(new SingleOnSubscribe<List<Article>>() {
            @Override
            public final void subscribe(final SingleEmitter<List<Article>> emitter) {
                try {
                    // A null from readJson is turned into an IOException below, because an RxJava
                    // 2 Single cannot emit null; anything readJson throws reaches onError through
                    // the catch.
                    final List list = FileUtils.readJson(file, articlesType);
                    if (list == null) {
                        throw new IOException("Failed to load groups");
                    }
                    emitter.onSuccess((List<Article>)list);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public final boolean writeArticles(final List<Article> list, final File file) throws IOException {
        // The same articlesType is used for reading and writing, so a file written here reads back
        // with the same shape.
        return FileUtils.writeJson(list, file, articlesType);
    }

    @Override
    public final Single<StandingsResponse> readStandings(final File file) {
        return Single.create(new SingleOnSubscribe<StandingsResponse>() {
            @Override
            public final void subscribe(final SingleEmitter<StandingsResponse> emitter) {
                try {
                    final StandingsResponse standingsResponse = FileUtils.readJson(file, standingsType);
                    if (standingsResponse == null) {
                        throw new IOException("Failed to load groups");
                    }
                    emitter.onSuccess(standingsResponse);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public final boolean writeStandings(final StandingsResponse standingsResponse, final File file) throws IOException {
        // Unlike the reads, this runs on the calling thread at once; the boolean and any
        // IOException come straight from FileUtils.writeJson.
        return FileUtils.writeJson(standingsResponse, file, standingsType);
    }

    @Override
    public final Single<FixturesResponse> readMatches(final File file) {
        return Single.create(new SingleOnSubscribe<FixturesResponse>() {
            @Override
            public final void subscribe(final SingleEmitter<FixturesResponse> emitter) {
                try {
                    final FixturesResponse fixturesResponse = FileUtils.readJson(file, matchesType);
                    if (fixturesResponse == null) {
                        throw new IOException("Failed to load matches");
                    }
                    emitter.onSuccess(fixturesResponse);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public final boolean writeMatches(final FixturesResponse fixturesResponse, final File file) throws IOException {
        // Same pattern as writeStandings, using matchesType, which readMatches also uses.
        return FileUtils.writeJson(fixturesResponse, file, matchesType);
    }

    @Override
    public final Single<Bitmap> readBitmap(final File file, final int width, final int height) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public final void subscribe(final SingleEmitter<Bitmap> emitter) {
                try {
                    // Checking file inside the try sends a null argument to onError, just like a
                    // decode failure.
                    ObjectUtils.requireNonNull(file);
                    final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, width, height);
                    if (bitmap == null) {
                        throw new IOException("Failed to load bitmap");
                    }
                    emitter.onSuccess(bitmap);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public final Single<List<Player>> readSquad(final String teamCode) {
        return Single.create(new SingleOnSubscribe<List<Player>>() {
            @Override
            public final void subscribe(final SingleEmitter<List<Player>> emitter) {
                try {
                    // The whole R.raw.teams resource is read into memory, decoded and parsed on
                    // every subscription; nothing is cached between calls.
                    String json = TextUtils.decodeBase64(IoUtils.readBytes(ResourceUtils.openRawResource(R.raw.teams)));
                    // The parsed result is cast to a Map keyed by team code in lower case, so
                    // "BRA" looks up "bra". A null teamCode or a result that is not a Map throws,
                    // and the catch turns that into an error signal. A code with no entry yields
                    // null and the IOException below.
                    final List list = (List)((Map)new PlayersParser().parse(json)).get(teamCode.toLowerCase());
                    if (list == null) {
                        throw new IOException("Failed to load squad");
                    }
                    emitter.onSuccess(list);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public final Single<Stadium> readStadium(final String matchId) {
        return Single.create(new SingleOnSubscribe<Stadium>() {
            @Override
            public final void subscribe(final SingleEmitter<Stadium> emitter) {
                try {
                    final String json = TextUtils.decodeBase64(IoUtils.readBytes(ResourceUtils.openRawResource(R.raw.stadiums)));
                    // A null parse result counts as an empty list in the loop below, which then
                    // ends with no stadium and an IOException.
                    final List list = (List)new StadiumsParser().parse(json);
                    Stadium stadium = null;
                    // Find the first stadium that hosts the given match.
                    search:
                    for (int size = (list == null) ? 0 : list.size(), i = 0; i < size; ++i) {
                        final Stadium candidate = (Stadium) list.get(i);
                        if (candidate != null) {
                            final String[] matchIds = candidate.matchIds;
                            final int n = (matchIds == null) ? 0 : matchIds.length;
                            int j = 0;
                            // Trace: with stadium A holding matchIds {"1","2"} and B holding
                            // {"3"}, matchId "3" checks both of A's ids without a match, then
                            // matches B at j = 0, stores B and leaves both loops through the
                            // labelled break. Null stadiums and null matchIds arrays are skipped.
                            while (j < n) {
                                if (TextUtils.areEqual(matchId, matchIds[j])) {
                                    i = size;
                                    j = n;
                                    stadium = candidate;
                                    break search;
                                }
                                ++j;
                            }
                        }
                    }
                    // Still null when no stadium lists matchId, which includes an empty or null
                    // list.
                    if (stadium == null) {
                        throw new IOException("Failed to load squad");
                    }
                    emitter.onSuccess(stadium);
                }
                catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

}
