package io.reactivex.functions;

/**
 * Stand-in for RxJava 2's Function.
 */
public interface Function<T, R> {
    R apply(T value) throws Exception;
}
