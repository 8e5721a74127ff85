package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' Observer (an AAR): onChanged gets each new value.
 */
public interface Observer<T> {
    void onChanged(T value);
}
