package io.reactivex.disposables;

/**
 * Stand-in for RxJava 2's Disposable under its real name.
 */
public interface Disposable extends io.reactivex.b.b_2 {
}
