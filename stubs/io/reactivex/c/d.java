package io.reactivex.c;

/**
 * Stand-in for RxJava 2's Cancellable (minified): a() is the cancel action.
 */
public interface d {
    void a() throws Exception;
}
