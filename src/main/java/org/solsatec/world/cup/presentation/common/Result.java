/*
 * Tracks one load as a status code (0 idle, 1 loading, 2 success, 3 error) with its data or
 * wrapped error. Callers change it only through the static setters. Each setter clears consumed,
 * so ResultObserver delivers the new state once.
 */
package org.solsatec.world.cup.presentation.common;

public final class Result<T> {

    // 0 = idle, 1 = loading, 2 = success, 3 = error
    public int status = 0;
    public T data = null;
    private Exception error = null;
    boolean consumed = false;

    public static <T> void setSuccess(final Result<T> instance,
                                      final T data) {
        instance.consumed = false;
        instance.error = null;
        instance.data = data;
        instance.status = 2;
    }
    public static <T> void setError(final Result<T> instance,
                                    final Throwable reject) {
        instance.consumed = false;
        // The throwable becomes the cause of a new Exception with a null message. Data is cleared,
        // so an error result never keeps earlier data.
        instance.error = new Exception(null, reject);
        instance.data = null;
        instance.status = 3;
    }
    public static <T> void setLoading(final Result<T> instance) {
        instance.consumed = false;
        instance.error = null;
        instance.data = null;
        instance.status = 1;
    }
}
