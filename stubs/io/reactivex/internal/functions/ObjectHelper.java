package io.reactivex.internal.functions;

/**
 * Stand-in for RxJava 2's ObjectHelper: a null throws NullPointerException with the message.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static <T> T requireNonNull(final T object, final String message) {
        return io.reactivex.d.b.b_2.a(object, message);
    }
}
