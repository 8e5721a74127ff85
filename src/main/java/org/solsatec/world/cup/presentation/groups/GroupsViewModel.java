package org.solsatec.world.cup.presentation.groups;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

    final AtomicBoolean loading = new AtomicBoolean(false);
    final MutableLiveData<Result<StandingsResponse>> groupsData = new MutableLiveData<>();

    public final void loadGroups() {
        // Only one load runs at a time. Calls made while a load is in flight are ignored without a
        // signal, so callers read loading to learn the current state.
        if (loading.compareAndSet(false, true)) {
            // One Result instance carries the loading, success and error states in turn. Every
            // update is published on this same object.
            final Result<StandingsResponse> result = new Result<>();

            final io.reactivex.e.a_2 observer = new io.reactivex.e.a_2() {

                @Override
                public final void a(final Object value) {
                    final StandingsResponse response = (StandingsResponse) value;
                    // The flag is cleared before the result is published. An observer that reacts
                    // by calling loadGroups again is therefore accepted.
                    loading.set(false);
                    disposables.b(this);
                    a();
                    Result.setSuccess(result, response);
                    groupsData.b(result);
                }

                @Override
                public final void a(final Throwable e) {
                    // On failure the flag is also reset, so a later refresh can retry.
                    loading.set(false);
                    disposables.b(this);
                    a();
                    Result.setError(result, e);
                    groupsData.b(result);
                }
            };

            final Single<StandingsResponse> single = repository
                .fetchSummary()
                .a(new Consumer<Disposable>() {

                    @Override
                    public final void accept(Disposable disposable) {
                        // Publishes the loading state, which the fragment turns into the refresh
                        // spinner.
                        Result.setLoading(result);
                        groupsData.a(result);
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.b());

            disposables.a(observer);
            single.a(observer);
        }
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        disposables.a();
    }
}
