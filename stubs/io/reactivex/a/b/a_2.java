package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.d_2;

/**
 * Stand-in for RxAndroid's AndroidSchedulers (minified): a() runs work on the main thread, through
 * a Handler on the main Looper.
 */
public final class a_2 {
    private static final d_2 MAIN = new d_2(io.reactivex.rxjava3.schedulers.Schedulers.from(
            command -> new Handler(Looper.getMainLooper()).post(command)));

    private a_2() {
    }

    public static d_2 a() {
        return MAIN;
    }
}
