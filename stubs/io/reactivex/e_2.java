package io.reactivex;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxJava 2's Single under its minified name. Every operator hands the work on to the
 * RxJava 3 Single it wraps: a(h) create, a(e) run when subscribed, b(e) run on success, a(d_2)
 * deliver on, b(d_2) subscribe on, a(TimeUnit) the time-based operator, a(e.a_2) subscribe.
 */
public abstract class e_2<T> {

    /**
     * The RxJava 3 single this one stands for.
     */
    public final io.reactivex.rxjava3.core.Single<T> rx;

    e_2(final io.reactivex.rxjava3.core.Single<T> rx) {
        this.rx = rx;
    }

    public static <T> Single<T> a(final h<T> source) {
        return new Single<>(io.reactivex.rxjava3.core.Single.create(
                emitter -> source.a(new f_2<>(emitter))));
    }

    public final Single<T> a(final io.reactivex.c.e<? super Disposable> onSubscribe) {
        return new Single<>(rx.doOnSubscribe(upstream -> onSubscribe.a((Disposable) upstream::dispose)));
    }

    public final Single<T> b(final io.reactivex.c.e<? super T> onSuccess) {
        return new Single<>(rx.doOnSuccess(onSuccess::a));
    }

    public final Single<T> a(final d_2 scheduler) {
        return new Single<>(rx.observeOn(scheduler.rx));
    }

    public final Single<T> b(final d_2 scheduler) {
        return new Single<>(rx.subscribeOn(scheduler.rx));
    }

    public final Single<T> a(final TimeUnit unit) {
        return new io.reactivex.d.e.b.b_2<>(this, unit, io.reactivex.g.a_2.a());
    }

    public final void a(final io.reactivex.e.a_2<? super T> observer) {
        rx.subscribe(observer);
    }
}
