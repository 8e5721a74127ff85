package io.reactivex.d.b;

/**
 * Stand-in for RxJava 2's ObjectHelper under its minified name.
 */
public final class b_2 {
    private b_2() {
    }

    public static <T> T a(final T object, final String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
