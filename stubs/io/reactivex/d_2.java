package io.reactivex;

/**
 * Stand-in for RxJava 2's Scheduler, wrapping an RxJava 3 scheduler.
 */
public final class d_2 {
    public final io.reactivex.rxjava3.core.Scheduler rx;

    public d_2(final io.reactivex.rxjava3.core.Scheduler rx) {
        this.rx = rx;
    }
}
