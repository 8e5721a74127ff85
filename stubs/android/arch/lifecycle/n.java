package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' Observer (minified): a(value) gets each new value.
 */
public interface n<T> {
    void a(T value);
}
