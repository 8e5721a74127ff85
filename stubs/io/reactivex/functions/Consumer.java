package io.reactivex.functions;

/**
 * Stand-in for RxJava 2's Consumer under its real name; it is also the minified consumer, so either
 * kind can be handed to the same operator.
 */
public interface Consumer<T> extends io.reactivex.c.e<T> {
    void accept(T value) throws Exception;

    @Override
    default void a(final T value) throws Exception {
        accept(value);
    }
}
