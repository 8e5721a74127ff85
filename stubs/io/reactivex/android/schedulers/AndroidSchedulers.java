/*
 * Each task gets a new Handler, and delays go through an executor-based scheduler, unlike
 * RxAndroid, which keeps one main-thread Handler and uses postDelayed.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxAndroid's AndroidSchedulers (an AAR, which Maven puts on no class path):
 * mainThread() runs work on the main thread, through a Handler on the main Looper.
 */
public final class AndroidSchedulers {
    private static final Scheduler MAIN = Schedulers.from(
            command -> new Handler(Looper.getMainLooper()).post(command));

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN;
    }
}
