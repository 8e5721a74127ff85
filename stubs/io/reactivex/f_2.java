package io.reactivex;

import io.reactivex.rxjava3.core.SingleEmitter;

/**
 * Stand-in for RxJava 2's SingleEmitter, handing on to RxJava 3's: a(value) success, a(Throwable)
 * error, a(d) the action run when the subscriber goes away.
 */
public final class f_2<T> {
    private final SingleEmitter<T> emitter;

    f_2(final SingleEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void a(final T value) {
        emitter.onSuccess(value);
    }

    public void a(final Throwable error) {
        emitter.onError(error);
    }

    public void a(final io.reactivex.c.d cancellable) {
        emitter.setCancellable(cancellable::a);
    }
}
