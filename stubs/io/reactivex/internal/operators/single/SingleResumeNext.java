package io.reactivex.internal.operators.single;

import io.reactivex.Single;
import io.reactivex.e_2;
import io.reactivex.functions.Function;

/**
 * Stand-in for RxJava 2's SingleResumeNext: on an error of the source it switches to the single the
 * function gives for that error (RxJava 3's onErrorResumeNext).
 */
public final class SingleResumeNext<T> extends Single<T> {

    @SuppressWarnings("unchecked")
    public SingleResumeNext(final e_2<T> source, final Function<Throwable, ? extends e_2<T>> next) {
        super(source.rx.onErrorResumeNext(error -> next.apply(error).rx));
    }
}
