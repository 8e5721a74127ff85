package io.reactivex.internal.functions;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

/**
 * Stand-in for RxJava 2's function helpers: functions that always give the same value.
 */
public final class Functions {
    private Functions() {
    }

    public static <T, U> Function<T, U> justFunction(final U value) {
        return ignored -> value;
    }

    public static <T> Callable<T> justCallable(final T value) {
        return () -> value;
    }
}
