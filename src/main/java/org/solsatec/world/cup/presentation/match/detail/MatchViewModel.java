package org.solsatec.world.cup.presentation.match.detail;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.m;

import io.reactivex.c.e;
import io.reactivex.e_2;

import java.util.concurrent.atomic.AtomicIntegerArray;

import org.solsatec.world.cup.data.model.Match;
import org.solsatec.world.cup.data.model.MatchStats;
import org.solsatec.world.cup.data.repository.Repository;
import org.solsatec.world.cup.di.RepositoryProvider;
import org.solsatec.world.cup.presentation.common.Resource;
import org.solsatec.world.cup.util.TimeUtils;

/**
 * Match ViewModel class.
 */
public class MatchViewModel extends ViewModel {

    /** Tag with the class name. */
    protected String tag = this.getClass().getSimpleName();

    /** @see Repository The repository interface */
    private Repository repository = RepositoryProvider.Holder.INSTANCE.getRepository();

    /** Keeps the list of disposables. */
    private final io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    /** Match data. */
    final m<Resource<Match>> matchResult = new m<>();

    /** Stats data. */
    final m<Resource<MatchStats>> statsResult = new m<>();

    /** Keeps the loading status. */
    private final AtomicIntegerArray loadingFlags = new AtomicIntegerArray(2);

    //------------------------------------------------------------------------------------------------------------------

    /**
     * @return true if is loading the match information
     */
    public final synchronized boolean isLoading() {
        // Slot 0 tracks the match request and slot 1 the stats request; any set slot means
        // loading, e.g. flags {0, 1} give sum 1 and true.
        int sum = 0;
        int count = loadingFlags.length();
        for (int i = 0; i < count; i++) {
            sum += loadingFlags.get(i);
        }
        return sum > 0;
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Get match from the repository.
     *
     * @param matchId match ID
     * @return match from the repository
     */
    public final Match getMatch(String matchId) {
        return repository.getMatch(matchId);
    }

    /**
     * Fetch match from the repository asynchronously.
     *
     * @param matchId match ID
     */
    public final void fetchMatch(String matchId) {
        final long startTime = System.currentTimeMillis();
        Object[] args = {matchId, loadingFlags};

        // prevent concurrent calls
        if (!loadingFlags.compareAndSet(0, 0, 1)) {
            // Slot 0 was already 1, so a match request is in flight; only the observer callbacks
            // below reset it to 0.
            return;
        }

        // One Resource instance carries both the loading state and the final success or error
        // state.
        final Resource<Match> result = new Resource<>();

        // loading state is published when the request is subscribed
        final e_2<Match> request = repository.fetchMatch(matchId).
                a(new e() {
                    @Override
                    public final void a(Object value) {
                        Resource.setLoading(result);
                        matchResult.a(result);
                    }
                }).
                a(io.reactivex.a.b.a_2.a()).
                b(io.reactivex.g.a_2.b());

        final io.reactivex.e.a_2<Match> observer = new io.reactivex.e.a_2<Match>() {
            @Override
            public final void a(Match item) {
                // Both success and error clear the flag, otherwise slot 0 stays 1 and every later
                // fetchMatch returns early. Clearing comes before the result is published, so code
                // reacting to it sees isLoading false and can fetch again.
                loadingFlags.set(0, 0);
                disposables.b(this);
                a();

                Resource.setSuccess(result, item);
                matchResult.b(result);
                (new Object[1])[0] = Thread.currentThread().getName();
                (new Object[1])[0] = TimeUtils.getElapsedTime(startTime);
            }
            @Override
            public final void a(Throwable t) {
                loadingFlags.set(0, 0);
                disposables.b(this);
                a();

                Resource.setError(result, t);
                matchResult.b(result);
                (new Object[1])[0] = Thread.currentThread().getName();
                (new Object[1])[0] = TimeUtils.getElapsedTime(startTime);
            }
        };
        disposables.a(observer);
        // Subscribing starts the request; the flag set above stays 1 until one of the callbacks
        // runs.
        request.a(observer);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Get stats from the repository.
     *
     * @param matchId match ID
     * @return stats from the repository
     */
    public final MatchStats getStats(String matchId) {
        return repository.getStats(matchId);
    }

    /**
     * Fetch stats from the repository asynchronously.
     *
     * @param matchId match ID
     */
    public final void fetchStats(String matchId) {
        final long startTime = System.currentTimeMillis();
        (new Object[1])[0] = loadingFlags;

        // prevent concurrent calls
        if (!loadingFlags.compareAndSet(1, 0, 1)) {
            // Slot 1 is separate from the match slot, so stats and match can load at the same
            // time, but two stats requests cannot.
            return;
        }

        final Resource<MatchStats> result = new Resource<>();

        // loading state is published when the request is subscribed
        final e_2<MatchStats> request = repository.fetchStats(matchId).
                a(new e() {
                    @Override
                    public final void a(Object value) {
                        Resource.setLoading(result);
                        statsResult.a(result);
                    }
                }).
                a(io.reactivex.a.b.a_2.a()).
                b(io.reactivex.g.a_2.b());

        final io.reactivex.e.a_2<MatchStats> observer = new io.reactivex.e.a_2<MatchStats>() {
            @Override
            public final void a(MatchStats item) {
                // Same rule as the match observer: slot 1 is reset on success and error alike,
                // before the result is published.
                loadingFlags.set(1, 0);
                disposables.b(this);
                a();

                Resource.setSuccess(result, item);
                statsResult.b(result);
                (new Object[1])[0] = Thread.currentThread().getName();
                (new Object[1])[0] = TimeUtils.getElapsedTime(startTime);
            }
            @Override
            public final void a(Throwable t) {
                loadingFlags.set(1, 0);
                disposables.b(this);
                a();

                Resource.setError(result, t);
                statsResult.b(result);
                (new Object[1])[0] = Thread.currentThread().getName();
                (new Object[1])[0] = TimeUtils.getElapsedTime(startTime);
            }
        };
        disposables.a(observer);
        request.a(observer);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected final void onCleared() {
        super.onCleared();

        // disconnect from all sources
        disposables.a();
    }

}
