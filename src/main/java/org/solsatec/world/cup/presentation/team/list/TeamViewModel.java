package org.solsatec.world.cup.presentation.team.list;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;

/**
 * Model exposing team data.
 */
public class TeamViewModel extends ViewModel {

    /** Simple class name */
    protected String tag = getClass().getSimpleName();

    /** Repository exposing data */
    ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    /** Disposable tasks */
    final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This flag keeps loadTeam to one request at a time. Both the success path and the error path
     * reset it.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);

    final MutableLiveData<Result<ImageInfo>> bitmapLiveData = new MutableLiveData<>();

    final MutableLiveData<Result<List<Player>>> teamsLiveData = new MutableLiveData<>();

    // Method called each time this model will not be used
    @Override
    protected final void onCleared() {
        // This runs when the model is no longer used: the parent step first, then every task held
        // in disposables.
        super.onCleared(); // Parent actions

        disposables.dispose(); // All internal tasks
    }

    /**
     * Loads the picture at url in the background. Its loading and loaded states go to
     * bitmapLiveData.
     */
    public final void loadBitmap(final String url, final int width, final int height) {
        final Result<ImageInfo> result = new Result<>();
        final TeamBitmapObserver observer = new TeamBitmapObserver(this, url, result, System.currentTimeMillis());
        final Single<Bitmap> source = repository.loadBitmapAsync(url, width, height)
                .doOnSubscribe(new TeamBitmapConsumer(this, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        disposables.add(observer);
        source.subscribe(observer);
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
            final DisposableSingleObserver observer = new DisposableSingleObserver() {

                @Override
                @SuppressWarnings("unchecked")
                public final void onSuccess(Object value) {
                    // Loading is reset before the result is published, so an observer reacting to
                    // it can start a new load.
                    List<Player> items = (List<Player>) value;

                    // Set current status loading: false
                    loading.set(false);

                    // Dispose this observer
                    disposables.delete(this);
                    this.dispose();

                    // Notify result to the UI
                    Result.setSuccess(result, items);
                    teamsLiveData.setValue(result);
                }

                @Override
                public final void onError(Throwable t) {
                    // Set current status loading: false
                    loading.set(false);

                    // Dispose this observer
                    disposables.delete(this);
                    this.dispose();

                    // Notify result to the UI
                    Result.setError(result, t);
                    teamsLiveData.setValue(result);
                }

            };

            // Team members are queried by the given team name.
            Single upstream = repository.fetchSquad(teamName);

            Single dispatcher = upstream
                    .doOnSubscribe(new Consumer() {

                        @Override
                        public final void accept(Object value) {
                            // Set current status loading
                            Result.setLoading(result);

                            // Notify result to the UI
                            teamsLiveData.postValue(result);
                        }

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());

            // Add observer to disposables
            disposables.add(observer);

            // The observer joins disposables before subscription, so the model's clearing step
            // also covers a request that is still running.
            dispatcher.subscribe(observer);
        }
    }

}
