/*
 * Fetches the article list and single images from the repository on the io scheduler, then
 * delivers results on the main thread into two LiveData streams as Result objects. Each request
 * posts a loading state when subscribed and then sets success or error. Every pending observer is
 * held in the composite so onCleared can cancel it, and each observer removes itself once done.
 * Only one article load runs at a time; image loads have no such guard.
 */
package org.solsatec.world.cup.presentation.news.list;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;

public class ArticlesViewModel extends ViewModel {
    protected String tag = getClass().getSimpleName();

    ContentRepository repository;

    final CompositeDisposable disposables = new CompositeDisposable();

    final MutableLiveData<Result<ImageInfo>> imageLiveData = new MutableLiveData<>();
    final MutableLiveData<Result<List<Article>>> articlesLiveData = new MutableLiveData<>();

    final AtomicBoolean isLoading = new AtomicBoolean(false);

    public ArticlesViewModel() {
        repository = Injector.SingletonHolder.instance.getRepository();
    }

    @SuppressWarnings("deprecation")
    public final void loadArticles() {
        // A call made while a load is running returns at once. The flag is reset in both onSuccess
        // and onError, so the next call can start.
        if (!isLoading.compareAndSet(false, true)) return;

        // This one Result instance goes through the loading state and then success or error, and
        // it is posted to the LiveData again each time.
        final Result<List<Article>> result = new Result<>();

        DisposableSingleObserver<List<Article>> observer = new DisposableSingleObserver<List<Article>>() {
            @Override
            public final void onSuccess(List<Article> value) {
                isLoading.set(false);
                // CompositeDisposable.delete removes the observer without disposing it, so it
                // disposes itself on the next line.
                disposables.delete(this);
                dispose();

                Result.setSuccess(result, value);
                articlesLiveData.setValue(result);
            }

            @Override
            public final void onError(Throwable e) {
                isLoading.set(false);
                disposables.delete(this);
                dispose();

                Result.setError(result, e);
                articlesLiveData.setValue(result);
            }
        };

        Single<List<Article>> source = repository.fetchArticles()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable d) {
                        Result.setLoading(result);
                        // subscribeOn sits after doOnSubscribe, so this runs on an io thread,
                        // where setValue is not allowed; postValue hands the value to the main
                        // thread.
                        articlesLiveData.postValue(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // Added before subscribing so that onCleared can cancel a load still in flight and the
        // callbacks' delete can find the observer.
        disposables.add(observer);
        source.subscribe(observer);
    }

    /**
     * Loads the picture at url in the background. Its loading and loaded states go to
     * imageLiveData, with the url as the image title.
     */
    public final void loadBitmapAsync(final String url, final int width, final int height) {
        final Result<ImageInfo> result = new Result<>();
        final ImageLoadObserver observer = new ImageLoadObserver(this, url, result, System.currentTimeMillis());
        final Single<Bitmap> source = repository.loadBitmapAsync(url, width, height)
                .doOnSubscribe(new ImageLoadConsumer(this, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        disposables.add(observer);
        source.subscribe(observer);
    }

    @Override
    protected final void onCleared() {
        super.onCleared();

        // Cancels every pending article and image load, so no callback reaches the LiveData after
        // the view model is cleared.
        disposables.dispose();
    }
}
