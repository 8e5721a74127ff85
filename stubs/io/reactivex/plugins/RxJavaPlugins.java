package io.reactivex.plugins;

import io.reactivex.Single;

/**
 * Stand-in for RxJava 2's plugin hooks; with no hook installed, an assembled single is handed back.
 */
public final class RxJavaPlugins {
    private RxJavaPlugins() {
    }

    public static <T> Single<T> onAssembly(final Single<T> source) {
        return source;
    }
}
