package io.reactivex.c;

/**
 * Stand-in for RxJava 2's Consumer under its minified name.
 */
public interface e<T> {
    void a(T value) throws Exception;
}
