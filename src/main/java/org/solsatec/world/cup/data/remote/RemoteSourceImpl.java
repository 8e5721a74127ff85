package org.solsatec.world.cup.data.remote;

import android.graphics.Bitmap;

import io.reactivex.c.d;
import io.reactivex.e_2;
import io.reactivex.f_2;
import io.reactivex.h;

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

    DataService source;

    public RemoteSourceImpl(final DataService source) {
        // Checked here so a missing DataService fails at construction rather than later, inside a
        // request callback.
        ObjectUtils.requireNonNull(source);
        this.source = source;
    }

    @Override
    public final e_2<List<Article>> loadGroups() {
        return e_2.a(new h<List<Article>>() {
            @Override
            public final void a(final f_2<List<Article>> emitter) {
                // This callback instance is passed to both fetchList and cancel, so the cancel
                // call can match it to this request.
                final DataService.Callback o = new DataService.Callback() {
                    @Override
                    public final void onSuccess(final Object o) {
                        final List articles = ((Envelope<List<Article>>) o).payload;
                        emitter.a(articles);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.a(t);
                    }
                };
                // The request must start before the cancel handler is registered, because that
                // handler needs the id returned here.
                final String s = source.fetchList(o);
                // Cancel the pending request when the subscriber goes away.
                emitter.a(new d() {
                    @Override
                    public final void a() {
                        source.cancel(s, o);
                    }
                });
            }
        });
    }

    @Override
    public final e_2<FixturesResponse> loadMatch(final String matchId) {
        return e_2.a(new h<FixturesResponse>() {
            @Override
            public final void a(final f_2<FixturesResponse> emitter) {
                final DataService.Callback o = new DataService.Callback() {
                    @Override
                    public final void onSuccess(final Object o) {
                        final FixturesResponse fixturesResponse = ((Envelope<FixturesResponse>) o).payload;
                        emitter.a((FixturesResponse)fixturesResponse);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.a(t);
                    }
                };
                final String s = source.fetchDetail(matchId, o);
                emitter.a(new d() {
                    @Override
                    public final void a() {
                        source.cancel(s, o);
                    }
                });
            }
        });
    }

    @Override
    public final e_2<Bitmap> loadFlag(final String url, final File file, final int width, final int height) {
        return e_2.a(new h<Bitmap>() {
            @Override
            public final void a(final f_2<Bitmap> emitter) {
                final DataService.Callback o = new DataService.Callback() {
                    @Override
                    public final void onError(final Throwable t) {
                        emitter.a(t);
                    }

                    @Override
                    public final void onSuccess(final Object o) {
                        try {
                            // The callback's argument is ignored. The bitmap is read back from the
                            // file the download wrote, so file must be the same path given to
                            // downloadFile below.
                            final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, width, height);
                            // A null decode result and a decode exception both end in the catch
                            // below, so neither escapes the callback.
                            ObjectUtils.requireNonNull(bitmap);
                            emitter.a((Bitmap)bitmap);
                        }
                        catch (Exception e) {
                            emitter.a(e);
                        }
                    }
                };
                final String s = source.downloadFile(url, file, o);
                emitter.a(new d() {
                    @Override
                    public final void a() {
                        source.cancel(s, o);
                    }
                });
            }
        });
    }

    @Override
    public final e_2<StandingsResponse> loadBracket() {
        return e_2.a(new h<StandingsResponse>() {
            @Override
            public final void a(final f_2<StandingsResponse> emitter) {
                // The bracket comes from GroupLoader synchronously inside this method, not through
                // DataService. So there is no request id and no cancel handler.
                final DataService.Callback collection = new DataService.Callback() {

                    @Override
                    public final void onSuccess(final Object o) {
                        final StandingsResponse standingsResponse = ((Envelope<StandingsResponse>) o).payload;
                        emitter.a((StandingsResponse)standingsResponse);
                    }

                    @Override
                    public final void onError(final Throwable t) {
                        emitter.a(t);
                    }
                };
                // The Envelope cast in onSuccess also runs inside this try, so a wrong payload
                // type from GroupLoader reaches onError like a load failure.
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
