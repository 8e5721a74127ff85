package io.reactivex.e;

import io.reactivex.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Stand-in for RxJava 2's DisposableSingleObserver (minified), on RxJava 3's: a(value) success,
 * a(Throwable) error, a() disposes the subscription.
 */
public abstract class a_2<T> extends DisposableSingleObserver<T> implements Disposable {

    public abstract void a(T value);

    public abstract void a(Throwable error);

    @Override
    public final void a() {
        dispose();
    }

    @Override
    public final void onSuccess(final T value) {
        a(value);
    }

    @Override
    public final void onError(final Throwable error) {
        a(error);
    }
}
