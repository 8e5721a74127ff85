package io.reactivex.internal.operators.single;

import io.reactivex.Single;
import io.reactivex.e_2;
import io.reactivex.functions.Function;

/**
 * Stand-in for RxJava 2's SingleMap: the source's value passed through the mapper.
 */
public final class SingleMap<T, R> extends Single<R> {

    public SingleMap(final e_2<T> source, final Function<? super T, ? extends R> mapper) {
        super(source.rx.map(mapper::apply));
    }
}
