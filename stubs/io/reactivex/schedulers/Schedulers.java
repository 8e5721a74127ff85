package io.reactivex.schedulers;

import io.reactivex.d_2;

/**
 * Stand-in for RxJava 2's Schedulers under its real name: b() is the io scheduler.
 */
public final class Schedulers {
    private Schedulers() {
    }

    public static d_2 b() {
        return io.reactivex.g.a_2.b();
    }
}
