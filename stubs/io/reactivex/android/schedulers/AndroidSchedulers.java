package io.reactivex.android.schedulers;

import io.reactivex.d_2;

/**
 * Stand-in for RxAndroid's AndroidSchedulers under its real name.
 */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static d_2 mainThread() {
        return io.reactivex.a.b.a_2.a();
    }
}
