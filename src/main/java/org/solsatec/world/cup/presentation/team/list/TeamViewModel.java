package org.solsatec.world.cup.presentation.team.list;

import android.arch.lifecycle.m;
import android.arch.lifecycle.r;
import android.graphics.Bitmap;

import io.reactivex.c.e;
import io.reactivex.d_2;
import io.reactivex.e_2;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;

/**
 * Model exposing team data.
 */
public class TeamViewModel extends r {

    /** Simple class name */
    protected String tag = getClass().getSimpleName();

    /** Repository exposing data */
    ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    /** Disposable tasks */
    final io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    /**
     * This flag keeps loadTeam to one request at a time. Both the success path and the error path
     * reset it.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);

    final m<Result<ImageInfo>> bitmapLiveData = new m<>();

    final m<Result<List<Player>>> teamsLiveData = new m<>();

    // Method called each time this model will not be used
    @Override
    protected final void a() {
        // This runs when the model is no longer used: the parent step first, then every task held
        // in disposables.
        super.a(); // Parent actions

        disposables.a(); // All internal tasks
    }

    /**
     * Loads the picture at url in the background. Its loading and loaded states go to
     * bitmapLiveData.
     */
    public final void loadBitmap(final String url, final int width, final int height) {
        final Result<ImageInfo> result = new Result<>();
        final TeamBitmapObserver observer = new TeamBitmapObserver(this, url, result, System.currentTimeMillis());
        final e_2<Bitmap> source = repository.loadBitmapAsync(url, width, height)
                .a(new TeamBitmapConsumer(this, result))
                .a(io.reactivex.a.b.a_2.a())
                .b(io.reactivex.g.a_2.b());
        disposables.a(observer);
        source.a(observer);
    }

    /**
     * Load team members with the specified team name
     *
     * @param teamName The name of the team
     */
    public final void loadTeam(final String teamName) {
        // Query loading first
        if (loading.compareAndSet(false, true)) {
            // One Result instance is reused for loading, success and error, so observers see the
            // same object change.
            final Result<List<Player>> result = new Result<List<Player>>();

            // Create disposable observer that will notify result to UI
            final io.reactivex.e.a_2 observer = new io.reactivex.e.a_2() {

                @Override
                @SuppressWarnings("unchecked")
                public final void a(Object value) {
                    // Loading is reset before the result is published, so an observer reacting to
                    // it can start a new load.
                    List<Player> items = (List<Player>) value;

                    // Set current status loading: false
                    loading.set(false);

                    // Dispose this observer
                    disposables.b(this);
                    this.a();

                    // Notify result to the UI
                    Result.setSuccess(result, items);
                    teamsLiveData.b(result);
                }

                @Override
                public final void a(Throwable t) {
                    // Set current status loading: false
                    loading.set(false);

                    // Dispose this observer
                    disposables.b(this);
                    this.a();

                    // Notify result to the UI
                    Result.setError(result, t);
                    teamsLiveData.b(result);
                }

            };

            // Team members are queried by the given team name.
            e_2 upstream = repository.fetchRelatedEntries(teamName);

            // Apply a time-based operator to the service query
            TimeUnit unit = TimeUnit.MILLISECONDS;
            d_2 scheduler = io.reactivex.g.a_2.a();

            io.reactivex.d.b.b_2.a(unit, "unit is null");
            io.reactivex.d.b.b_2.a(scheduler, "scheduler is null");

            // The operator gets the unit and the scheduler only after both pass the null checks
            // above.
            e_2 source = io.reactivex.f.a_2.a(new io.reactivex.d.e.b.b_2(upstream, unit, scheduler));

            e_2 dispatcher = source
                    .a(new e() {

                        @Override
                        public final void a(Object value) {
                            // Set current status loading
                            Result.setLoading(result);

                            // Notify result to the UI
                            teamsLiveData.a(result);
                        }

                    })
                    .a(io.reactivex.a.b.a_2.a())
                    .b(io.reactivex.g.a_2.b());

            // Add observer to disposables
            disposables.a(observer);

            // The observer joins disposables before subscription, so the model's clearing step
            // also covers a request that is still running.
            dispatcher.a(observer);
        }
    }

}
