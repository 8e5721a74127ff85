/*
 * Loads fixtures for the match list and publishes progress through the matches LiveData as one
 * Result that moves from loading to success or error. The loading flag lets only one fetch run at
 * a time: calls made while a fetch is running are ignored. The fetch is subscribed on the io
 * scheduler and delivered on the main thread. Its observer is kept in disposables so that
 * onCleared cancels an unfinished request. getCurrentMatches reads the repository directly,
 * regardless of the flag.
 */
package org.solsatec.world.cup.presentation.match.list;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.util.Elapsed;

public class MatchesViewModel extends ViewModel {

    protected String tag = this.getClass().getSimpleName();
    private final CompositeDisposable disposables = new CompositeDisposable();
    final AtomicInteger selectedPosition = new AtomicInteger(-1);
    final MutableLiveData<Result<FixturesResponse>> matches = new MutableLiveData();
    final AtomicBoolean loading = new AtomicBoolean(false);
    private ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    public final FixturesResponse getCurrentMatches() {
        return repository.getFixtures();
    }

    public final void loadMatches() {
        final long now = System.currentTimeMillis();
        // The atomic check-and-set means two quick calls cannot both start a fetch.
        if (this.loading.compareAndSet(false, true)) {
            // The same Result object is updated and re-published at each stage, so observers
            // receive one instance in successive states.
            final Result<FixturesResponse> result = new Result<>();
            DisposableSingleObserver observer = new DisposableSingleObserver() {
                @Override
                public final void onError(Throwable throwable) {
                    // The flag is cleared first so a new load can start. delete only removes the
                    // observer from the composite without disposing it, hence the explicit dispose
                    // after it.
                    MatchesViewModel.this.loading.set(false);
                    MatchesViewModel.this.disposables.delete(this);
                    this.dispose();
                    Result.setError(result, throwable);
                    matches.setValue(result);
                    Object[] logArgs = new Object[]{Thread.currentThread().getName()};
                    logArgs = new Object[]{Elapsed.elapsedSince(now)};
                }

                @Override
                public final void onSuccess(Object object) {
                    FixturesResponse fixturesResponse = (FixturesResponse) object;
                    MatchesViewModel.this.loading.set(false);
                    MatchesViewModel.this.disposables.delete(this);
                    this.dispose();
                    Result.setSuccess(result, fixturesResponse);
                    matches.setValue(result);
                    Object[] logArgs = new Object[]{Thread.currentThread().getName()};
                    logArgs = new Object[]{Elapsed.elapsedSince(now)};
                }
            };
            // Because subscribeOn sits below doOnSubscribe, this callback runs on an io thread.
            // postValue is therefore required, whereas onSuccess and onError run on the main
            // thread via observeOn and can call setValue.
            Single<FixturesResponse> request = repository.fetchFixtures().doOnSubscribe(new Consumer() {
                @Override
                public final void accept(Object object) {
                    Result.setLoading(result);
                    matches.postValue(result);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            // The observer is added before subscribing so that onCleared can dispose it even while
            // the request is still in flight.
            this.disposables.add(observer);
            request.subscribe(observer);
        }
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        // Disposing the composite cancels any pending fetch, so neither callback runs after the
        // ViewModel is cleared.
        this.disposables.dispose();
    }
}
