package io.reactivex.g;

import io.reactivex.d_2;

/**
 * Stand-in for RxJava 2's Schedulers (minified): a() computation, b() io, both RxJava 3's.
 */
public final class a_2 {
    private static final d_2 COMPUTATION = new d_2(io.reactivex.rxjava3.schedulers.Schedulers.computation());
    private static final d_2 IO = new d_2(io.reactivex.rxjava3.schedulers.Schedulers.io());

    private a_2() {
    }

    public static d_2 a() {
        return COMPUTATION;
    }

    public static d_2 b() {
        return IO;
    }
}
