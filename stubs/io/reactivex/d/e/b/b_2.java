package io.reactivex.d.e.b;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.d_2;
import io.reactivex.e_2;
import io.reactivex.rxjava3.schedulers.Timed;

/**
 * Stand-in for RxJava 2's time-based single operator (minified): it times the source with RxJava
 * 3's timeInterval in the given unit on the given scheduler, and hands the value on unchanged.
 */
public final class b_2<T> extends Single<T> {

    public b_2(final e_2<T> source, final TimeUnit unit, final d_2 scheduler) {
        super(source.rx.timeInterval(unit, scheduler.rx).map(Timed::value));
    }
}
