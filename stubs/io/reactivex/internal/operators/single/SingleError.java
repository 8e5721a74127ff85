package io.reactivex.internal.operators.single;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Stand-in for RxJava 2's SingleError: each subscriber gets the error the supplier gives.
 */
public final class SingleError<T> extends Single<T> {

    public SingleError(final Callable<? extends Throwable> errorSupplier) {
        super(io.reactivex.rxjava3.core.Single.error(errorSupplier::call));
    }
}
