package io.reactivex.disposables;

/**
 * Stand-in for RxJava 2's CompositeDisposable under its real name; the work is in b.a_2.
 */
public final class CompositeDisposable extends io.reactivex.b.a_2 {
}
