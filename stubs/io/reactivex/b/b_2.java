package io.reactivex.b;

/**
 * Stand-in for RxJava 2's Disposable under its minified name: a() disposes.
 */
public interface b_2 {
    void a();
}
