package io.reactivex.f;

import io.reactivex.Single;

/**
 * Stand-in for RxJava 2's plugin hooks under their minified name (RxJavaPlugins).
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> Single<T> a(final Single<T> source) {
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(source);
    }
}
