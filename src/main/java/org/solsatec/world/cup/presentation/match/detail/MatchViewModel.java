package org.solsatec.world.cup.presentation.match.detail;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicIntegerArray;

import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.Result;

/**
 * Match ViewModel class.
 */
public class MatchViewModel extends ViewModel {

    /** Tag with the class name. */
    protected String tag = this.getClass().getSimpleName();

    /** @see ContentRepository The repository interface */
    private ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    /** Keeps the list of disposables. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Match data. */
    final MutableLiveData<Result<Fixture>> matchResult = new MutableLiveData<>();

    /** Stats data. */
    final MutableLiveData<Result<Stadium>> statsResult = new MutableLiveData<>();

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
    public final Fixture getMatch(String matchId) {
        return repository.getMatch(matchId);
    }

    /**
     * Fetch match from the repository asynchronously.
     *
     * @param matchId match ID
     */
    public final void fetchMatch(String matchId) {
        // prevent concurrent calls
        if (!loadingFlags.compareAndSet(0, 0, 1)) {
            // Slot 0 was already 1, so a match request is in flight; only the observer callbacks
            // below reset it to 0.
            return;
        }

        // One Result instance carries both the loading state and the final success or error
        // state.
        final Result<Fixture> result = new Result<>();

        // loading state is published when the request is subscribed
        final Single<Fixture> request = repository.fetchMatch(matchId).
                doOnSubscribe(new Consumer() {
                    @Override
                    public final void accept(Object value) {
                        Result.setLoading(result);
                        matchResult.postValue(result);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io());

        final DisposableSingleObserver<Fixture> observer = new DisposableSingleObserver<Fixture>() {
            @Override
            public final void onSuccess(Fixture item) {
                // Both success and error clear the flag, otherwise slot 0 stays 1 and every later
                // fetchMatch returns early. Clearing comes before the result is published, so code
                // reacting to it sees isLoading false and can fetch again.
                loadingFlags.set(0, 0);
                disposables.delete(this);
                dispose();

                Result.setSuccess(result, item);
                matchResult.setValue(result);
            }
            @Override
            public final void onError(Throwable t) {
                loadingFlags.set(0, 0);
                disposables.delete(this);
                dispose();

                Result.setError(result, t);
                matchResult.setValue(result);
            }
        };
        disposables.add(observer);
        // Subscribing starts the request; the flag set above stays 1 until one of the callbacks
        // runs.
        request.subscribe(observer);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Get stats from the repository.
     *
     * @param matchId match ID
     * @return stats from the repository
     */
    public final Stadium getStats(String matchId) {
        return repository.getStadium(matchId);
    }

    /**
     * Fetch stats from the repository asynchronously.
     *
     * @param matchId match ID
     */
    public final void fetchStats(String matchId) {
        // prevent concurrent calls
        if (!loadingFlags.compareAndSet(1, 0, 1)) {
            // Slot 1 is separate from the match slot, so stats and match can load at the same
            // time, but two stats requests cannot.
            return;
        }

        final Result<Stadium> result = new Result<>();

        // loading state is published when the request is subscribed
        final Single<Stadium> request = repository.fetchStadium(matchId).
                doOnSubscribe(new Consumer() {
                    @Override
                    public final void accept(Object value) {
                        Result.setLoading(result);
                        statsResult.postValue(result);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io());

        final DisposableSingleObserver<Stadium> observer = new DisposableSingleObserver<Stadium>() {
            @Override
            public final void onSuccess(Stadium item) {
                // Same rule as the match observer: slot 1 is reset on success and error alike,
                // before the result is published.
                loadingFlags.set(1, 0);
                disposables.delete(this);
                dispose();

                Result.setSuccess(result, item);
                statsResult.setValue(result);
            }
            @Override
            public final void onError(Throwable t) {
                loadingFlags.set(1, 0);
                disposables.delete(this);
                dispose();

                Result.setError(result, t);
                statsResult.setValue(result);
            }
        };
        disposables.add(observer);
        request.subscribe(observer);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected final void onCleared() {
        super.onCleared();

        // disconnect from all sources
        disposables.dispose();
    }

}
