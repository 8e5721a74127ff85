/*
 * Implements RemoteSource by adapting the callback-based DataService to RxJava Singles. Each
 * Single starts its request only on subscription. It builds a DataService.Callback that passes an
 * Envelope's payload to onSuccess or forwards the Throwable to onError, then registers a
 * Cancellable that hands the request key and that same callback to source.cancel when the
 * subscription is disposed. Flags are downloaded to a file and then decoded from it. Standings
 * work differently: they come from GroupLoader.loadGroups, called directly on the subscribing
 * thread, and no request goes through DataService.
 */
package org.solsatec.world.cup.data.remote;

import android.graphics.Bitmap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.loader.GroupLoader;
import org.solsatec.world.cup.data.request.DataService;
import org.solsatec.world.cup.util.BitmapUtils;
import org.solsatec.world.cup.util.ObjectUtils;

public final class RemoteSourceImpl implements RemoteSource {

    /**
     * The three request methods use this for requests and cancellation; the constructor passes it
     * to ObjectUtils.requireNonNull before storing it.
     */
    DataService source;

    public RemoteSourceImpl(final DataService source) {
        ObjectUtils.requireNonNull(source);
        this.source = source;
    }

    @Override
    public final Single<List<Article>> loadArticles() {
        return Single.create(new SingleOnSubscribe<List<Article>>() {
            @Override
            public final void subscribe(final SingleEmitter<List<Article>> emitter) {
                final DataService.Callback callback = new DataService.Callback() {
                    @Override
                    public final void onSuccess(final Object o) {
                        // Only the Envelope's payload is passed on, and any other content of the
                        // Envelope is dropped.
                        final List articles = ((Envelope<List<Article>>) o).payload;
                        emitter.onSuccess(articles);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.onError(t);
                    }
                };
                // The key returned by fetchList identifies this request, and cancelling needs both
                // the key and this exact callback instance.
                final String requestKey = source.fetchList(callback);
                // Cancel the pending request when the subscriber goes away.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        source.cancel(requestKey, callback);
                    }
                });
            }
        });
    }

    @Override
    public final Single<FixturesResponse> loadFixtures(final String code) {
        return Single.create(new SingleOnSubscribe<FixturesResponse>() {
            @Override
            public final void subscribe(final SingleEmitter<FixturesResponse> emitter) {
                final DataService.Callback callback = new DataService.Callback() {
                    @Override
                    public final void onSuccess(final Object o) {
                        final FixturesResponse fixturesResponse = ((Envelope<FixturesResponse>) o).payload;
                        emitter.onSuccess(fixturesResponse);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.onError(t);
                    }
                };
                // Same request-and-cancel pattern as loadArticles, with code passed through to
                // fetchDetail.
                final String requestKey = source.fetchDetail(code, callback);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        source.cancel(requestKey, callback);
                    }
                });
            }
        });
    }

    @Override
    public final Single<Bitmap> loadFlag(final String url, final File file, final int width, final int height) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public final void subscribe(final SingleEmitter<Bitmap> emitter) {
                final DataService.Callback callback = new DataService.Callback() {
                    @Override
                    public final void onError(final Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public final void onSuccess(final Object o) {
                        // The object given to onSuccess is ignored, and the bitmap is read back
                        // from file at width and height. A decode exception, or whatever
                        // ObjectUtils.requireNonNull throws for a null bitmap, is sent to onError
                        // instead of escaping the callback.
                        try {
                            final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, width, height);
                            ObjectUtils.requireNonNull(bitmap);
                            emitter.onSuccess(bitmap);
                        }
                        catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                };
                // downloadFile targets the same file that onSuccess above decodes.
                final String requestKey = source.downloadFile(url, file, callback);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        source.cancel(requestKey, callback);
                    }
                });
            }
        });
    }

    @Override
    public final Single<StandingsResponse> loadStandings() {
        return Single.create(new SingleOnSubscribe<StandingsResponse>() {
            @Override
            public final void subscribe(final SingleEmitter<StandingsResponse> emitter) {
                // Although it has the DataService.Callback type, this callback is called directly
                // below and is never handed to source.
                final DataService.Callback collection = new DataService.Callback() {

                    @Override
                    public final void onSuccess(final Object o) {
                        final StandingsResponse standingsResponse = ((Envelope<StandingsResponse>) o).payload;
                        emitter.onSuccess(standingsResponse);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.onError(t);
                    }
                };
                // GroupLoader.loadGroups runs synchronously inside subscribe, so it blocks
                // whichever thread subscribes. If its result is not an Envelope, the cast in
                // onSuccess throws inside this try, so that case also ends in onError. No
                // cancellable is set, so nothing here can be cancelled.
                try {
                    collection.onSuccess(GroupLoader.loadGroups());
                }
                catch (Exception e) {
                    collection.onError(e);
                }
            }
        });
    }

}
