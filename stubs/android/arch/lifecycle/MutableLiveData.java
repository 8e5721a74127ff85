package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' MutableLiveData: b(value) sets it on the main thread,
 * a(value) posts it from any thread.
 */
public class MutableLiveData<T> extends LiveData<T> {

    public void b(final T value) {
        setValue(value);
    }

    public void a(final T value) {
        postValue(value);
    }
}
