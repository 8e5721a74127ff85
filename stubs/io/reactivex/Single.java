package io.reactivex;

/**
 * Stand-in for RxJava 2's Single under its real name; the operators live in e_2 and hand the work
 * on to RxJava 3.
 */
public class Single<T> extends e_2<T> {

    protected Single(final io.reactivex.rxjava3.core.Single<T> rx) {
        super(rx);
    }
}
