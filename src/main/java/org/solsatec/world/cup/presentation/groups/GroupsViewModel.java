/*
 * Fetches standings from the repository and publishes each load's progress and outcome through
 * groupsData. loadGroups runs at most one fetch at a time, guarded by loading, and reuses one
 * Result object that first carries the loading state and then the success or error. Fetch
 * subscriptions are tracked in disposables so that onCleared can cancel any still running.
 */
package org.solsatec.world.cup.presentation.groups;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.Result;

public class GroupsViewModel extends ViewModel {

    protected String tag = getClass().getSimpleName();

    ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True from the start of a fetch until its success or error is handled; the fragment reads it
     * to restore the spinner.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    final MutableLiveData<Result<StandingsResponse>> groupsData = new MutableLiveData<>();

    public final void loadGroups() {
        // A call made while a fetch is running fails the compare-and-set and does nothing.
        if (loading.compareAndSet(false, true)) {
            final Result<StandingsResponse> result = new Result<>();

            final DisposableSingleObserver observer = new DisposableSingleObserver() {

                @Override
                public final void onSuccess(final Object value) {
                    final StandingsResponse response = (StandingsResponse) value;
                    // The flag is cleared before the result is published, so an observer reacting
                    // to the result can start the next load.
                    loading.set(false);
                    disposables.delete(this);
                    dispose();
                    Result.setSuccess(result, response);
                    groupsData.setValue(result);
                }

                @Override
                public final void onError(final Throwable e) {
                    loading.set(false);
                    disposables.delete(this);
                    dispose();
                    Result.setError(result, e);
                    groupsData.setValue(result);
                }
            };

            final Single<StandingsResponse> single = repository
                .fetchStandings()
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public final void accept(Disposable disposable) {
                        Result.setLoading(result);
                        // subscribeOn(io) makes the subscription, and so this callback, run on an
                        // io thread, which is why postValue is used here. onSuccess and onError,
                        // moved to the main thread by observeOn, use setValue.
                        groupsData.postValue(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

            disposables.add(observer);
            single.subscribe(observer);
        }
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        disposables.dispose();
    }
}
